package helper

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Finds the activity behind a context.
 */
object ActivityFinder {

    /** The activity [context] is or wraps; null when there is none. */
    @JvmStatic
    fun find(context: Context?): Activity? {
        var current = context
        while (current != null) {
            if (current is Activity) return current
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }
}
