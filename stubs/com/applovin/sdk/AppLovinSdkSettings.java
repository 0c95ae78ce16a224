// Stand-in for AppLovin's AppLovinSdkSettings: keeps the user id and extra parameters the app sets.
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {
    private String userIdentifier;
    private final Map<String, String> extraParameters = new HashMap<>();

    AppLovinSdkSettings() {
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public synchronized void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }
}
