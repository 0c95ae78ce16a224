// Stand-in for Google IMA's UniversalAdId.
package com.google.ads.interactivemedia.v3.api;

public interface UniversalAdId {
}
