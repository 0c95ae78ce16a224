/*
 * Factory interface that creates an O_2 from a PlaybackListener.
 */
package app.drm;

import io.bidmachine.media3.exoplayer.drm.O_2;

import playback.PlaybackListener;

public interface DrmSessionManagerProvider {

    O_2 create(PlaybackListener item);
}
