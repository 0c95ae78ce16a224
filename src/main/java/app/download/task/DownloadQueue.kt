package app.download.task

import com.lib.download.base.core.DownloadTask

/**
 * Orders the download tasks and starts them one after another (DefaultDownloadQueue).
 */
interface DownloadQueue {
    suspend fun enqueue(task: DownloadTask)

    // removes a task that has not run yet, or stops tracking it
    suspend fun dequeue(task: DownloadTask)

    // true when another task than this one is running
    fun isDifferentFromCurrent(task: DownloadTask): Boolean

    fun getCurrentTask(): DownloadTask?

    // puts the task at the head of the queue
    suspend fun prioritizeTask(task: DownloadTask)
}
