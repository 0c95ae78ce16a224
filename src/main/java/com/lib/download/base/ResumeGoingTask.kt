/*
 * Puts an existing task back into running. If a stored record exists for the id, it is marked
 * DOWNLOADING with a RESUME or RESUME_TRAFFIC user op. The task is then started using the
 * isTaskDeletable result and stored again in tasks. The callback runs in every case.
 */
package com.lib.download.base

import com.lib.data.download.State
import com.lib.data.download.UserOp
import com.lib.download.base.core.DownloadTask
import com.lib.log.XlogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 继续执行任务 */
public suspend fun resumeGoingTask(id: Int, task: DownloadTask, inTraffic: Boolean = false, onComplete: (() -> Unit)? = null) {
    // 更新任务状态与更新时间
    val update = DownloadController.dbService?.getById(id)
    // This is computed before the null check, so it runs even when no record exists.
    val prioritiesCp = DownloadController.isTaskDeletable(task)
    // With no stored record, the task is neither started nor put back in tasks, yet onComplete
    // still runs.
    if (null != update) {
        DownloadController.dbService?.update(
            update.copy(
                state = State.DOWNLOADING.name,
                lastModified = System.currentTimeMillis(),
                userOp = if(inTraffic) UserOp.RESUME_TRAFFIC.toString() else UserOp.RESUME.toString()
            ),
        )
        // 对应的下载任务开始执行
        task.start(prioritiesCp)
        // 重新加入队列中
        DownloadController.tasks[id] = task
    }

    XlogUtils.log("DownloadGoingTask", "resumeGoingTask task id: $id, task: $task, priorities: $prioritiesCp")
    // onComplete always runs on the main dispatcher, whatever context the caller used.
    withContext(Dispatchers.Main) {
        onComplete?.invoke()
    }
}
