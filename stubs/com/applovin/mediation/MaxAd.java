// Stand-in for AppLovin MAX's MaxAd (a loaded ad's facts). The stand-in SDK never fills a request,
// so no MaxAd is ever handed to the app.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {
    String getAdUnitId();

    AppLovinSdkUtils.Size getSize();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    double getRevenue();

    String getRevenuePrecision();

    String getDspName();

    String getDspId();

    long getRequestLatencyMillis();
}
