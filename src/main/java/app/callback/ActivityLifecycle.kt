package app.callback

import android.app.Activity

/** The app's activity events a floating view's owner hears; both default to doing nothing. */
interface ActivityLifecycle {
    fun onActivityStopped(activity: Activity) {}

    fun onActivityDestroyed(activity: Activity) {}
}
