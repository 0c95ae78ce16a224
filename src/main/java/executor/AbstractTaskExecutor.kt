/*
 * A base executor whose public entry points all lead to two primitives, schedule and remove, which
 * subclasses supply. Before posting, it cancels and removes any queued copy of the same runnable.
 * So reposting replaces the earlier entry rather than adding a second one, as long as remove drops
 * it.
 */
package executor

import cancellation.Cancellable

abstract class AbstractTaskExecutor : TaskExecutor {

    abstract fun schedule(runnable: Runnable, delayMillis: Long)

    abstract fun remove(runnable: Runnable)

    open fun tryDispatch(task: Runnable, delayMillis: Long): Boolean =
        tryPostDelayed(task, delayMillis)

    // Flags a cancellable task, then drops it from the queue; failures are ignored
    fun cancelAndRemove(runnable: Runnable, mayInterruptIfRunning: Boolean) {
        if (runnable is Cancellable) {
            runCatching { runnable.setCancelled(mayInterruptIfRunning) }
        }
        runCatching { remove(runnable) }
    }

    /**
     * Passes true, so a Cancellable receives setCancelled(true) before it is removed.
     */
    override fun cancel(runnable: Runnable) {
        cancelAndRemove(runnable, true)
    }

    override fun postDelayed(runnable: Runnable, delayMillis: Long) {
        // Passes false. For a CancellableTask, this clears any earlier cancel flag, so the
        // rescheduled run executes its body.
        cancelAndRemove(runnable, false)
        schedule(runnable, delayMillis)
    }

    /**
     * The call chain is offer, then tryExecute, then execute, then post, then postDelayed with
     * delay 0. Offer returns false only if something in that chain throws.
     */
    override fun offer(runnable: Runnable): Boolean = tryExecute(runnable)

    override fun execute(runnable: Runnable) {
        post(runnable)
    }
}
