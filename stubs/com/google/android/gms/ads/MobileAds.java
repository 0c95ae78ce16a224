// Stand-in for Google Mobile Ads' MobileAds. Initialization completes at once with no adapters (on
// the main thread, as the SDK does); nothing is contacted. The version is the one the app's
// ad-network entries declare (22.0.0).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onInitializationComplete(new InitializationStatus(Collections.emptyMap())));
        }
    }

    public static VersionInfo getVersion() {
        return new VersionInfo(22, 0, 0);
    }
}
