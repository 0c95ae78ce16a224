package app.popup

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.view.View

object ActivityUtils {
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean {
        // A null activity counts as not alive.
        if (activity == null) return false
        // Finishing counts as dead too, so callers skip work on an activity that is already
        // leaving.
        return !(activity.isFinishing || activity.isDestroyed)
    }

    /** Dismisses [dialog] when it is showing and its [activity] is still alive. */
    @JvmStatic
    fun dismissDialog(dialog: Dialog?, activity: Activity?) {
        if (dialog != null && dialog.isShowing && isActivityAlive(activity)) {
            dialog.dismiss()
        }
    }

    /** The Activity the view's context belongs to, found through its ContextWrapper chain; null when none. */
    @JvmStatic
    fun findActivity(view: View): Activity? {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }
}
