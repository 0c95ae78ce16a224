/*
 * Posts tasks to a handler on the main looper, so each runs on the main thread after its delay.
 */
package executors

import android.os.Handler
import android.os.Looper
import executor.AbstractTaskExecutor

/** Runs tasks on the main thread. */
class DefaultTaskExecutor : AbstractTaskExecutor() {
    private val handler = Handler(Looper.getMainLooper())

    override fun schedule(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }

    /**
     * Drops every pending post of this runnable that has not run yet.
     */
    override fun remove(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }
}
