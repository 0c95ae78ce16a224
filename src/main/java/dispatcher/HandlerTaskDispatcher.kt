/*
 * Runs tasks on a Handler's thread. Tasks with a positive delay are posted delayed. Tasks without
 * a delay run inline when the caller is already on that looper's thread and are posted otherwise.
 * remove drops the task's pending posts.
 */
package dispatcher

import android.os.Handler
import android.os.Looper
import executor.AbstractTaskExecutor as TaskDispatcher

open class HandlerTaskDispatcher(private val handler: Handler) : TaskDispatcher() {

    constructor(looper: Looper) : this(Handler(looper))

    override fun schedule(task: Runnable, delayMs: Long) {
        if (delayMs > 0) {
            handler.postDelayed(task, delayMs)
        } else if (isOnHandlerThread()) {
            task.run()
        } else {
            handler.post(task)
        }
    }

    override fun remove(task: Runnable) {
        handler.removeCallbacks(task)
    }

    fun getHandler(): Handler = handler

    fun isOnHandlerThread(): Boolean = Looper.myLooper() == handler.looper
}
