package app.analytics2

import com.obvenor.drama.base.BaseActivity

/**
 * Whether the app is already running with its home screen, and where the current launch came from.
 */
object LaunchTracker {
    /** Where the launch came from ("push", ...). */
    var source: String = ""

    /**
     * True while a home screen (MainActivity) is alive: a notification or deep link then jumps in
     * place instead of starting home.
     */
    fun isAppAlive(): Boolean = (BaseActivity.getActivityCount("MainActivity") ?: 0) > 0
}
