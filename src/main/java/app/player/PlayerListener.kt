/*
 * Receives lifecycle, progress, volume, buffering, seek, track and error callbacks from a Player,
 * set through setListener, which accepts null. Each callback passes the player, which may be null,
 * and some add a progress value, a volume, a buffering flag or an ErrorMessage.
 */
package app.player

import ads.rendering.params.ErrorMessage

interface PlayerListener {
    fun onReady(player: Player?)

    fun onPrepared(player: Player?)

    fun onStart(player: Player?)

    fun onStop(player: Player?)

    fun onPlay(player: Player?)

    fun onPause(player: Player?)

    fun onCompletion(player: Player?)

    fun onProgress(player: Player?, progress: Long)

    fun onVolumeChanged(player: Player?, volume: Float)

    fun onErrorOccurred(player: Player?, errorMessage: ErrorMessage?)

    fun onBuffering(player: Player?)

    fun onSeekComplete(player: Player?)

    fun onBufferingChanged(player: Player?, isBuffering: Boolean)

    fun onTrackChanged(player: Player?, url: ErrorMessage?)
}
