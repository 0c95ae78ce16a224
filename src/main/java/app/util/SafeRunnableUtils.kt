/*
 * Runs a SafeRunnable's onRun, passes any failure to onError and suppresses anything onError
 * itself throws.
 */
package app.util

object SafeRunnableUtils {
    @JvmStatic
    fun runSafely(runnable: SafeRunnable): Unit {
        runCatching(runnable::onRun).onFailure { error ->
            runCatching{runnable.onError(error)}
        }
    }

    fun handleRunError(runnable: SafeRunnable, throwable: Throwable){

    }
}
