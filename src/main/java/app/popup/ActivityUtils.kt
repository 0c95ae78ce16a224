package app.popup

import android.app.Activity

object ActivityUtils {
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean {
        // A null activity counts as not alive.
        if (activity == null) return false
        // Finishing counts as dead too, so callers skip work on an activity that is already
        // leaving.
        return !(activity.isFinishing || activity.isDestroyed)
    }
}
