// Stand-in for Google IMA's AdsManager (plays a loaded ad break; the stand-in SDK never loads one).
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void init(AdsRenderingSettings settings);

    void start();

    void discardAdBreak();

    void destroy();

    Ad getCurrentAd();
}
