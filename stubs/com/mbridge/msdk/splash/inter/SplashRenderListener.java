// Stand-in for Mintegral's SplashRenderListener.
package com.mbridge.msdk.splash.inter;

import com.mbridge.msdk.splash.view.MBSplashNativeView;

public interface SplashRenderListener {
    void onRenderSuccess(MBSplashNativeView view);

    void onError(String message);
}
