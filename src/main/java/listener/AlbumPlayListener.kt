package listener

/**
 * Asked to go on to the next chapter.
 */
interface AlbumPlayListener {
    fun scrollToNextChapter()

    /** Plays on: the next chapter, or the purchase flow when there is none to scroll to. */
    fun onPlayOrNext()
}
