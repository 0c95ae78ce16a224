/*
 * Restarts a single download. If a stored record exists for the id, it is rewritten as STARTED
 * with the request's book, chapter and timestamp, and marked as a traffic resume or a retry. The
 * task is then started and registered in tasks under that id. Logging and onComplete follow in all
 * cases.
 */
package com.lib.download.base

import request.DownloadRequest
import com.lib.data.download.State
import com.lib.data.download.UserOp
import com.lib.download.base.core.DownloadTask
import com.lib.log.XlogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DownloadController.retryGoingTask(
    id: Int, task: DownloadTask, request: DownloadRequest, onComplete: () -> Unit
) {
    val download = dbService?.getById(id)
    val isToMax = isTaskDeletable(task)
    if (download != null) {
        val update = download.copy(
            bookName = request.bookName,
            chapterIndex = request.chapterIndex,
            state = State.STARTED.name,
            lastModified = System.currentTimeMillis(),
            userOp = if (request.isTrafficResume()) UserOp.RESUME_TRAFFIC.toString() else UserOp.RETRY.toString()
        )
        dbService?.update(update)
        task.start(isToMax)
        tasks.put(id, task)
    }

    XlogUtils.d("DownloadRetry", "retry single Download request id: ${request.requestId}, task id: $id, task: $task, priorities: $isToMax")
    // onComplete is invoked on the main dispatcher even when no record was found, so the caller is
    // always notified.
    withContext(Dispatchers.Main) {
        onComplete.invoke()
    }
}
