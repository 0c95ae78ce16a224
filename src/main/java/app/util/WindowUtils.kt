/*
 * Window and activity helpers: flag and setup work goes to WindowHelper, and runnables are posted
 * with zero delay through one shared DefaultTaskExecutor.
 */
package app.util

import android.app.Activity
import android.view.Window
import executor.TaskExecutor
import executor.tryPostDelayed
import executors.DefaultTaskExecutor

object WindowUtils {


    /**
     * One executor instance, created with this object, is shared by every post.
     */
    val taskExecutor: TaskExecutor = DefaultTaskExecutor()

    fun applyWindowFlags(window: Window, flags: Int) {

        WindowHelper.applyFlags(window, flags)
    }

    fun postRunnable(runnable: Runnable?): Boolean {

        // A null runnable is rejected with false and never reaches the executor.
        if (runnable == null) {
            return false
        }
        // The result is whatever tryPostDelayed reports for a delay of 0 ms.
        return taskExecutor.tryPostDelayed(runnable, 0L)
    }

    /** Runs [block] on the main thread. */
    fun runOnUiThread(block: () -> Unit): Boolean = postRunnable(Runnable(block))

    fun prepareActivity(activity: Activity) {
        WindowHelper.setup(activity)
    }
}
