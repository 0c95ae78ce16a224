// Stand-in for Mintegral's SplashEventReporter (splash click and feedback events).
package com.mbridge.msdk.splash.middle;

import com.mbridge.msdk.foundation.entity.CampaignEx;

public interface SplashEventReporter {
    void onFeedbackStateChanged(int state, int countDown);

    void onAdClicked(CampaignEx campaign);
}
