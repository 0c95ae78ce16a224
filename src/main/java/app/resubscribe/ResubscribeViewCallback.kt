package app.resubscribe

import app.callback.FloatingViewCallback
import android.view.View

/**
 * Nothing to prepare when the view is created.
 */
class ResubscribeViewCallback : FloatingViewCallback {
    override fun onViewCreated(view: View) {
    }
}
