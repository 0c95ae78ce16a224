package attribution

import android.content.Context
import appcontext.AppContextHolder
import com.google.gson.Gson
import com.lib.data.PullUpBook

/** Keeps the last book opened by attribution ("pull book"), with the time it was opened. */
object PullBookRecord {
    private const val PREFS = "pull_book_record"
    private const val KEY_BOOK = "last_pull_book"
    private const val KEY_TIME = "last_pull_time"

    @JvmStatic
    fun save(book: PullUpBook) {
        if (!AppContextHolder.isInitialized()) return
        AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_BOOK, Gson().toJson(book))
            .putLong(KEY_TIME, System.currentTimeMillis())
            .apply()
    }

    /** The book save() stored last; null when none was stored or it cannot be read. */
    @JvmStatic
    fun getPullUpBook(): PullUpBook? {
        if (!AppContextHolder.isInitialized()) return null
        val json = AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_BOOK, null) ?: return null
        return try {
            Gson().fromJson(json, PullUpBook::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
