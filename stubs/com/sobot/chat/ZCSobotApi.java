// Stand-in for the Sobot customer-chat SDK's ZCSobotApi: initSobotSDK keeps the app key and
// partner id the app gives; nothing is contacted.
package com.sobot.chat;

import android.content.Context;

public class ZCSobotApi {
    private static String appKey;
    private static String partnerId;

    public static void initSobotSDK(Context context, String appKey, String partnerId) {
        ZCSobotApi.appKey = appKey;
        ZCSobotApi.partnerId = partnerId;
    }
}
