package playback

import com.aliyun.player.AliPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean

/**
 * What AliPlayerManager reports about its player to the screen that plays (player state, loading,
 * first frame, errors, info, end, release, and the player's report events).
 */
interface PlayerListener {
    fun onStateChanged(newState: Int)

    fun onLoadingBegin()

    fun onLoadingProgress(percent: Int, kbps: Float)

    fun onLoadingEnd()

    fun onPrepareStart()

    fun onPrepared()

    /** The first frame is shown; the duration of the video in milliseconds. */
    fun onRenderingStart(videoDurationMills: Long)

    fun onInfo(infoBean: InfoBean?)

    fun onError(errorInfo: ErrorInfo?)

    fun onCompletionListener()

    fun onPlayerStart()

    fun onPlayerPause(isUserCancelAudioFocus: Boolean)

    fun onPlayerRelease(mPlayer: AliPlayer?)

    fun onReportEvent(params: Map<String, String>)
}
