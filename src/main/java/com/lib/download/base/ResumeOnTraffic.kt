/*
 * Resumes a narrower set than the network variant: FAILED with CLOSE_NET, and QUEUED with
 * START_TRAFFIC or PAUSE_TRAFFIC. Each match is set to STARTED and resumed. onComplete runs
 * afterwards, or at once when there are no records.
 */
package com.lib.download.base

import com.lib.data.download.State
import com.lib.data.download.UserOp

suspend fun DownloadController.resumeOnTraffic(onComplete: () -> Unit) {
    val allInfos = dbService?.getAll()
    if (allInfos.isNullOrEmpty()) {
        onComplete()
        return
    }

    // 筛选出因断网被暂停的任务：排除用户手动暂停、停止、取消的任务
    val pausedTasks = allInfos.filter {
        (it.state == State.FAILED.name && it.userOp == UserOp.CLOSE_NET.toString()) ||
                (it.state == State.QUEUED.name && it.userOp == UserOp.START_TRAFFIC.toString()) ||
                (it.state == State.QUEUED.name && it.userOp == UserOp.PAUSE_TRAFFIC.toString())
    }
    // Only state and updateTime change, so userOp stays, for example, PAUSE_TRAFFIC. The write
    // happens before resume.
    pausedTasks.forEach { info ->
        // 恢复所有符合条件的任务
        dbService?.update(
            info.copy(
                state = State.STARTED.name,
                updateTime = System.currentTimeMillis(),
            ),
        )
        resume(info.pos)
    }

    // The callback also fires when no record matched.
    onComplete()
}
