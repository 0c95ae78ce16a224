package app.drm;

import android.util.Pair;

import io.bidmachine.media3.exoplayer.drm.DrmSession;

import java.util.Map;

public final class LicenseStatusParser {

    /** Remaining license and playback durations, or null when the session reports no key status. */
    public static Pair<Long, Long> getRemainingDurations(DrmSession session) {
        // The session must not be null, or this call throws NullPointerException.
        Map<String, String> status = session.queryKeyStatus();
        if (status == null) {
            return null;
        }
        // Each missing or unparsable key yields the sentinel on its own, so one value may be real.
        long license = getLongValue(status, "LicenseDurationRemaining");
        long playback = getLongValue(status, "PlaybackDurationRemaining");
        return new Pair<>(license, playback);
    }

    /** Returns Long.MIN_VALUE + 1 when the key is missing or not a number. */
    public static long getLongValue(Map<String, String> status, String key) {
        try {
            if (status != null) {
                String value = status.get(key);
                if (value != null) {
                    // Text such as "12x" throws here and falls through to the sentinel.
                    return Long.parseLong(value);
                }
            }
        } catch (NumberFormatException ignored) {
        }
        return -9223372036854775807L;
    }
}
