// Stand-in for Mintegral's SplashUtils (click info of a splash click).
package com.mbridge.msdk.splash.common.util;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.Locale;

/**
 * Click info is formatted as a JSON text; applyClickInfo ignores it and returns the campaign
 * unchanged.
 */
public class SplashUtils {
    public static String buildClickInfo(int clickType, float xInScreen, float yInScreen) {
        return String.format(Locale.US, "{\"click_type\":%d,\"x\":%s,\"y\":%s}", clickType, xInScreen, yInScreen);
    }

    public static CampaignEx applyClickInfo(String clickInfo, CampaignEx campaign) {
        return campaign;
    }
}
