// Stand-in for Google IMA's AdsManagerLoadedEvent (never raised by the stand-in SDK).
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
