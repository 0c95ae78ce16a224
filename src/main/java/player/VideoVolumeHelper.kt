package player

import android.media.AudioManager
import android.widget.VideoView
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer

/**
 * The content player handed to the ad display container: it wraps the content [videoView] and the
 * [audioManager]. The music stream volume found at creation is put back by [restoreVolume] (ads
 * may change it), and [onContentCompleted] records that the content has ended, after which a
 * post-roll may play.
 */
class VideoVolumeHelper(
    private val videoView: VideoView?,
    private val audioManager: AudioManager
) : VideoAdPlayer {

    private val initialVolume: Int = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    /** True once the content video has played to its end. */
    var isContentCompleted: Boolean = false
        private set

    fun restoreVolume() {
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != initialVolume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, initialVolume, 0)
        }
    }

    fun onContentCompleted() {
        isContentCompleted = true
    }
}
