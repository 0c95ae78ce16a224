package app.playback

/**
 * Told when the current chapter has played to its end.
 */
interface PlaybackListener {
    fun onPlayComplete()
}
