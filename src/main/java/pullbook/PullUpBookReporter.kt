package pullbook

import com.jeremyliao.liveeventbus.LiveEventBus
import com.lib.data.PullUpBook

/**
 * Hands a book to open (a pulled-up book) to the screen on top: posted sticky on
 * "attribution_open_book", the event BaseActivity observes to open it, as the attribution worker
 * does for an attributed book.
 */
object PullUpBookReporter {
    fun report(book: PullUpBook) {
        LiveEventBus.get("attribution_open_book", PullUpBook::class.java).post(book)
    }
}
