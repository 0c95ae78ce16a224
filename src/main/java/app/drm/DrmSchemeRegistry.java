package app.drm;

import io.bidmachine.media3.exoplayer.drm.O_2;

public final class DrmSchemeRegistry {

    static {
        // Reading this static field makes O_2.dramaboxapp initialize whenever this class
        // initializes.
        O_2.dramaboxapp reference = O_2.dramaboxapp.dramabox;
    }

    /** Calling this runs the static initializer. */
    public static void init() {
    }
}
