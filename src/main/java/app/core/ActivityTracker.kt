/*
 * Tracks the most recently created or resumed Activity in static state through a WeakReference, so
 * currentActivity returns null once that Activity is collected. The tracker only works after it is
 * registered as lifecycle callbacks, because those callbacks are what feed updateActivity.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * 当前Activity管理器
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    companion object {
        private var activityRef: WeakReference<Activity>? = null

        fun currentActivity(): Activity? = activityRef?.get()

        /**
         * A null argument is ignored, and the reference is replaced only when a different Activity
         * arrives, so repeated resumes of the same Activity keep the existing WeakReference.
         */
        fun updateActivity(activity: Activity?) {
            activity?.let {
                if (activityRef?.get() != it) {
                    activityRef = WeakReference(it)
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        updateActivity(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        updateActivity(activity)
    }

    /**
     * Nothing is cleared here, so currentActivity can still return a destroyed Activity until
     * another one is created or resumed.
     */
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
