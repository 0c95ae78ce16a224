/*
 * On app start, sets auto-cancelled records and records left STARTED or DOWNLOADING back to
 * STARTED with userOp START, then resumes each with priority.
 */
package com.lib.download.base

import com.lib.data.download.State
import com.lib.data.download.UserOp
import com.lib.log.XlogUtils

/** 重启APP时重置所有下载任务 */
public suspend fun DownloadController.resumeAllOnStart() {
    // Ids are collected first so that every database update finishes before any resume begins.
    val resumeTasks = mutableListOf<Int>()

    val stateInfoTasks =
        dbService
            ?.getAll()
            ?.filter {
                (it.state == State.CANCELLED.name && it.userOp == UserOp.AUTO_CANCEL.toString()) ||
                    // 上次是 STARTED 或 DOWNLOADING, 则继续下载
                    it.state == State.STARTED.name ||
                    it.state == State.DOWNLOADING.name
            }
    // This logs chapterIndex values, not pos ids, and the list also includes STARTED and
    // DOWNLOADING records.
    XlogUtils.log("DownloadController", "resumeAllOnStart cur cancelled all tasks: ${stateInfoTasks?.map { it.chapterIndex }}")

    // If dbService is null, nothing is updated or resumed.
    stateInfoTasks?.forEach {
        dbService?.update(it.copy(state = State.STARTED.name, updateTime = System.currentTimeMillis(), userOp = UserOp.START.toString()))
        resumeTasks.add(it.pos)
    }
    // 重置所有下载任务
    resumeTasks.forEach { id ->
        DownloadController.resume(id, prioritized = true)
    }
}
