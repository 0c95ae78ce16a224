// Stand-in for Mintegral's SplashParams (the campaign a splash view renders).
package com.mbridge.msdk.splash.common;

import com.mbridge.msdk.foundation.entity.CampaignEx;

public class SplashParams {
    private CampaignEx campaign;

    public CampaignEx getCampaign() {
        return campaign;
    }
}
