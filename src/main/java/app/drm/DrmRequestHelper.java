/*
 * Exposes one static handleRequest that takes an l1_2, key bytes and a RequestCallback.
 */
package app.drm;

import callback.RequestCallback;

import io.bidmachine.media3.exoplayer.drm.l1_2;

public final class DrmRequestHelper {

    public static void handleRequest(l1_2 drm, byte[] key, RequestCallback item) {
    }
}
