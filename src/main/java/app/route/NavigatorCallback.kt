/*
 * Offers empty hooks for stages of a TheRouter Navigator: start, activity, result and finish.
 * Subclasses override only the hooks they need.
 */
package app.route

import android.app.Activity
import com.therouter.router.Navigator

open class NavigatorCallback {
    open fun onStart(navigator: Navigator) {}

    open fun onActivity(navigator: Navigator, activity: Activity) {}

    open fun onResult(navigator: Navigator, resultCode: Int) {}

    open fun onFinish(navigator: Navigator) {}
}
