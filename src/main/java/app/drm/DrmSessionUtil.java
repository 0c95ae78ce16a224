package app.drm;

import io.bidmachine.media3.exoplayer.drm.DrmSession;

public final class DrmSessionUtil {

    /** Takes hold of the new session before letting go of the old one. */
    public static void replaceSession(DrmSession oldSession, DrmSession newSession) {
        // Identical sessions, including both null, return at once without touching either session.
        if (oldSession == newSession) {
            return;
        }
        if (newSession != null) {
            newSession.acquire(null);
        }
        if (oldSession != null) {
            oldSession.release(null);
        }
    }
}
