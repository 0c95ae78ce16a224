/*
 * Shows a dialog on an activity. The three-argument form forwards to the full form and passes no
 * listener.
 */
package app.callback

import android.app.Activity

interface DialogShower {
    fun showDialog(activity: Activity, cancelable:Boolean, restoreCached:Boolean,listener: ((cancelable:Boolean)->Unit)?)

    fun showDialog(activity: Activity, cancelable:Boolean, restoreCached:Boolean) {
        showDialog(activity,cancelable,restoreCached,null)
    }
}
