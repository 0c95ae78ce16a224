// Stand-in for Tapjoy's TJPlacement (an offerwall placement). A content request succeeds with no
// content available (Tapjoy's "no fill"), so nothing is ever ready or shown.
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJEntryPoint entryPoint;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setEntryPoint(TJEntryPoint entryPoint) {
        this.entryPoint = entryPoint;
    }

    public void requestContent() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onRequestSuccess(this));
        }
    }

    public boolean isContentAvailable() {
        return false;
    }

    public boolean isContentReady() {
        return false;
    }

    public void showContent() {
    }
}
