// Stand-in for Google IMA's AdsRenderingSettings: keeps the settings the app gives.
package com.google.ads.interactivemedia.v3.api;

public class AdsRenderingSettings {
    private int loadVideoTimeout = -1;

    AdsRenderingSettings() {
    }

    public void setLoadVideoTimeout(int loadVideoTimeout) {
        this.loadVideoTimeout = loadVideoTimeout;
    }
}
