// Stand-in for Google Mobile Ads' AdapterResponseInfo (the ad source of a loaded ad).
package com.google.android.gms.ads;

public class AdapterResponseInfo {
    private AdapterResponseInfo() {
    }

    public String getAdSourceId() {
        return "";
    }

    public String getAdSourceName() {
        return "";
    }
}
