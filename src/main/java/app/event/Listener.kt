package app.event

import com.lib.data.BookInfo

/**
 * Told when the end recommendation starts a book; [auto] is true when the countdown started it.
 */
interface Listener {
    fun onEndRecommendPlay(bookInfo: BookInfo, auto: Boolean)
}
