/*
 * Holds mutable playback options (duration, speed, mute, looping) as public fields with plain
 * accessors that apply no checks.
 */
package app.player2;

import java.util.concurrent.TimeUnit;

public class PlayerSettings {
    /**
     * Defaults to one second, i.e. 1000 ms.
     */
    public long durationMillis = TimeUnit.SECONDS.toMillis(1);
    public float speed = 1f;
    public boolean muted = false;
    public boolean looping = false;

    public void setLooping(boolean loop) {
        looping = loop;
    }

    public boolean isLooping() {
        return looping;
    }

    public float getSpeed() {
        return speed;
    }

    public long getDurationMillis() {
        return durationMillis;
    }


    public void setMuted(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setSpeed(float s) {
        speed = s;
    }

    public void setDurationMillis(long l) {
        durationMillis = l;
    }

    /**
     * Converts whole seconds to milliseconds, so 3 becomes 3000; TimeUnit saturates at
     * Long.MAX_VALUE or Long.MIN_VALUE on overflow instead of wrapping.
     */
    public void setDurationSeconds(long l) {
        setDurationMillis(TimeUnit.SECONDS.toMillis(l));
    }
}
