package thread

import android.os.Handler
import android.os.Looper

/**
 * Posts work to the main thread.
 */
object MainHandler {

    private val handler = Handler(Looper.getMainLooper())

    /** Runs [action] on the main thread after [delayMillis] ms. */
    fun postDelayed(action: () -> Unit, delayMillis: Long) {
        handler.postDelayed(action, delayMillis)
    }
}
