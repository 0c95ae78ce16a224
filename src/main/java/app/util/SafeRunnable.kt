/*
 * Runnable contract that splits the work into onRun and an onError handler for failures.
 */
package app.util

interface SafeRunnable:Runnable {
    fun onError(throwable: Throwable)
    fun onRun()
    override fun run()
}
