/*
 * A Runnable whose work lives in runTask and is skipped while the atomic flag is set. Calling
 * setCancelled(false) makes it runnable again.
 */
package executor

import cancellation.Cancellable
import java.util.concurrent.atomic.AtomicBoolean

abstract class CancellableTask : Runnable, Cancellable {
    val cancelled = AtomicBoolean(false)

    open val isCancelled: Boolean
        get() = cancelled.get()

    override fun setCancelled(cancelled: Boolean) {
        this.cancelled.set(cancelled)
    }

    override fun run() {
        if (isCancelled) return
        runTask()
    }

    abstract fun runTask()
}
