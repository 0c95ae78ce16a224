// Stand-in for Mintegral's MBSplashData (where and how a splash ad was clicked).
package com.mbridge.msdk.dycreator.bridge;

import com.mbridge.msdk.dycreator.viewdata.base.BaseViewData;

public class MBSplashData extends BaseViewData {
    private float xInScreen;
    private float yInScreen;
    private int clickType;

    public float getxInScreen() {
        return xInScreen;
    }

    public float getyInScreen() {
        return yInScreen;
    }

    public int getClickType() {
        return clickType;
    }
}
