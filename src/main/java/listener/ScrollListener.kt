package listener

/**
 * Scroll requests of the paged list: back to the first page, and preloading the video ahead.
 */
interface ScrollListener {
    fun scrollToStart()

    fun preloadNextVideo()
}
