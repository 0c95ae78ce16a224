package util

import android.content.Context

/**
 * Counts the push notifications the app has posted (kept in the app's "push_statistics"
 * preferences).
 */
object PushStatistics {
    private const val PREFS = "push_statistics"
    private const val KEY_SHOWN = "push_shown_count"

    fun recordPushShown(context: Context, count: Int) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.edit().putInt(KEY_SHOWN, prefs.getInt(KEY_SHOWN, 0) + count).apply()
    }
}
