// Stand-in for the Tapjoy SDK entry point. connect() succeeds at once (on the main thread) and
// contacts nothing; placements never have content (see TJPlacement).
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
            TJConnectListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onConnectSuccess);
        }
        return true;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }
}
