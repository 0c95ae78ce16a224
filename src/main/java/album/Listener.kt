package album

/**
 * Asked to reload the recommendations shown after a chapter.
 */
interface Listener {
    fun onRefreshRecommend(chapterId: String)
}
