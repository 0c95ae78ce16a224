// Stand-in for Mintegral's CampaignEx (an ad campaign; the stand-in SDK serves none).
package com.mbridge.msdk.foundation.entity;

public class CampaignEx {
    private String adZip;
    private String campaignUnitId;
    private String requestId;

    public String getAdZip() {
        return adZip;
    }

    public String getCampaignUnitId() {
        return campaignUnitId;
    }

    public String getRequestId() {
        return requestId;
    }
}
