/*
 * Static helpers that each take an O_2; createRequest builds its result without reading any of its
 * three arguments.
 */
package app.drm;

import io.bidmachine.media3.exoplayer.drm.O_2;
import io.bidmachine.media3.exoplayer.drm.dramaboxapp;

public final class DrmSessionHelper {

    public static void clear(O_2 manager) {
    }

    public static void release(O_2 manager) {
    }

    /** Always hands back the shared empty reference. */
    public static O_2.dramaboxapp createRequest(
            O_2 manager,
            dramaboxapp.dramabox_2 eventHandler,
            io.bidmachine.media3.common.dramabox_2 mediaInfo
    ) {
        return O_2.dramaboxapp.dramabox;
    }
}
