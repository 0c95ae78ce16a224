package pullbook

import com.lib.data.PullUpBook

/**
 * The book an attribution link ("pull book") opened last; the album page reads its pull type,
 * chapter and origin link for its reports.
 */
object PullUpBookStore {

    @JvmStatic
    var pullUpBook: PullUpBook? = null
}
