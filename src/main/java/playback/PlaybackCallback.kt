package playback

/**
 * Told when a chapter starts playing: its list index, the start position (ms) and the interactive section.
 */
interface PlaybackCallback {
    fun onChapterPlay(index: Int, position: Long, sectionId: Int)
}
