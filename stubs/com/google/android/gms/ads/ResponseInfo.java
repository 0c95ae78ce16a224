// Stand-in for Google Mobile Ads' ResponseInfo (which adapter served an ad). Only loaded ads have
// one, and the stand-in SDK loads none.
package com.google.android.gms.ads;

public class ResponseInfo {
    private ResponseInfo() {
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return null;
    }

    public String getMediationAdapterClassName() {
        return null;
    }
}
