package app.resubscribe

import app.callback.FloatingViewCallback
import android.view.View

/**
 * Nothing to release when the view is detached.
 */
class ResubscribeViewCallback : FloatingViewCallback {
    override fun onDetached(view: View) {
    }
}
