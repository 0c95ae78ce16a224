/*
 * Activity lifecycle hooks in which only onActivityResumed and onActivityDestroyed must be
 * implemented. The other five default to doing nothing, so implementers override only what they
 * need.
 */
package app.callback

import android.app.Activity
import android.os.Bundle

interface ActivityLifecycleCallback {
    fun onActivityStarted(activity: Activity){}
    fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?){}
    fun onActivityResumed(activity: Activity)
    fun onActivityStopped(activity: Activity){}
    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?){}
    fun onActivityDestroyed(activity: Activity)
    fun onActivityPaused(activity: Activity){}
}
