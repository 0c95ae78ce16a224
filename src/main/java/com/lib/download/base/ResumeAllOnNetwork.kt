/*
 * Restarts downloads that were halted by loss of network or by traffic rules. It reads every
 * stored record and keeps those whose state and last user operation match one of four pairs. Each
 * match is rewritten as STARTED in the database and then resumed by its pos. onComplete runs last.
 */
package com.lib.download.base

import com.lib.data.download.State
import com.lib.data.download.UserOp
import com.lib.log.XlogUtils

suspend fun DownloadController.resumeAllOnNetwork(onComplete: () -> Unit) {
    val allInfos = dbService?.getAll()
    // A null dbService and an empty list are treated alike: the callback fires at once and nothing
    // is resumed.
    if (allInfos.isNullOrEmpty()) {
        onComplete()
        return
    }

    // 筛选出因断网被暂停的任务：排除用户手动暂停、停止、取消的任务
    val pausedTasks = allInfos.filter {
        (it.state == State.FAILED.name && it.userOp == UserOp.CLOSE_NET.toString()) ||
                (it.state == State.QUEUED.name && it.userOp == UserOp.START_TRAFFIC.toString()) ||
                (it.state == State.TRAFFIC_STOPPED.name && it.userOp == UserOp.PAUSE_TRAFFIC.toString()) ||
                (it.state == State.QUEUED.name && it.userOp == UserOp.PAUSE_WIFI.toString())
    }

    // 恢复所有符合条件的任务
    pausedTasks.forEach { info ->
        dbService?.update(
            info.copy(
                state = State.STARTED.name,
                updateTime = System.currentTimeMillis(),
            ),
        )
        // info is the record from before the copy, so the logged state is the old one, such as
        // FAILED, not STARTED.
        XlogUtils.log("ResumeFromNetwork", "id: ${info.pos}, state: ${info.state}")
        resume(info.pos)
    }

    // This runs after every resume call has returned, including when no task matched.
    onComplete()
}
