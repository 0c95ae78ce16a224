// Stand-in for Mintegral's SdkController (holds the SDK's context; the stand-in SDK is never
// initialized, so there is none).
package com.mbridge.msdk.foundation.controller;

import android.content.Context;

public class SdkController {
    private static final SdkController INSTANCE = new SdkController();

    private Context context;

    public static SdkController getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
