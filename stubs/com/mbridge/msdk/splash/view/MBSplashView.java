// Stand-in for Mintegral's MBSplashView (the splash ad container view; stays empty).
package com.mbridge.msdk.splash.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class MBSplashView extends RelativeLayout {
    public MBSplashView(Context context) {
        super(context);
    }
}
