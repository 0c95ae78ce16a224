// Stand-in for the Facebook SDK's FacebookSdk: keeps the settings the app gives; nothing is sent.
package com.facebook;

import java.util.EnumSet;

public final class FacebookSdk {
    private static boolean debugEnabled;
    private static boolean advertiserIdCollectionEnabled;
    private static final EnumSet<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIdCollectionEnabled = enabled;
    }
}
