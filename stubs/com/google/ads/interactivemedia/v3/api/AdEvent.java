// Stand-in for Google IMA's AdEvent (ad playback events).
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    enum AdEventType {
        LOADED, STARTED, AD_PROGRESS, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
    }

    AdEventType getType();

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
