/*
 * A minimal contract for queueing, delaying and cancelling Runnable work.
 */
package executor

interface TaskExecutor {

    fun cancel(runnable: Runnable)

    fun postDelayed(runnable: Runnable, delayMillis: Long)

    fun offer(runnable: Runnable): Boolean

    fun execute(runnable: Runnable)
}
