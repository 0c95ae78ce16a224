// Stand-in for Google IMA's ImaSdkSettings: keeps the settings the app gives.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    private int maxRedirects = 4;

    ImaSdkSettings() {
    }

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }
}
