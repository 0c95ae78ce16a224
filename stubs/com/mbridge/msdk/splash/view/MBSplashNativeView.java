// Stand-in for Mintegral's MBSplashNativeView (the native splash layout; has no campaign to show).
package com.mbridge.msdk.splash.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mbridge.msdk.splash.common.SplashParams;

public class MBSplashNativeView extends RelativeLayout {
    public MBSplashNativeView(Context context, MBSplashView splashView, SplashParams params) {
        super(context);
    }
}
