package session

import com.lib.data.download.DownloadModel

/**
 * Service (looked up through ServiceLocator) giving the main screen the signed-in session's
 * stores: [primary] holds the downloaded episodes.
 */
interface SessionService {
    val primary: DownloadStore?
    val secondary: DownloadStore?

    /** The downloaded episodes of the session. */
    interface DownloadStore {
        fun getDownloads(bookId: String): List<DownloadModel>?
    }
}
