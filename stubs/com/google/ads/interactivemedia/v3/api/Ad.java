// Stand-in for Google IMA's Ad (the ad playing). dramabox() is the minified name the app calls for
// getUniversalAdIds().
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    UniversalAdId[] getUniversalAdIds();

    UniversalAdId[] dramabox();
}
