/*
 * Seeking to a Long position, plus play and pause, for a playback source.
 */
package ad.overlay

interface PlaybackControl {
    fun seekTo(position: Long)
    fun play()
    fun pause()
}
