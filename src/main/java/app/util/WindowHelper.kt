package app.util

import android.app.Activity
import android.view.Window

/** Window set-up of full-screen pages. */
object WindowHelper {
    /** Adds the window flags [flags] (WindowManager.LayoutParams.FLAG_*). */
    fun applyFlags(window: Window, flags: Int) {
        window.addFlags(flags)
    }

    /** Lays the activity's content out under the system bars. */
    fun setup(activity: Activity) {
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}
