// Stand-in for Google IMA's Ad (the ad playing).
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    UniversalAdId[] getUniversalAdIds();
}
