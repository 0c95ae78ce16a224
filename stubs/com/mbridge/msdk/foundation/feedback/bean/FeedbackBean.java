// Stand-in for Mintegral's FeedbackBean (an ad's feedback entry; showing it displays nothing).
package com.mbridge.msdk.foundation.feedback.bean;

import com.mbridge.msdk.foundation.entity.CampaignEx;

public class FeedbackBean {
    private CampaignEx campaign;

    public void setCampaign(CampaignEx campaign) {
        this.campaign = campaign;
    }

    public void show() {
    }
}
