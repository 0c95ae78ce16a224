/*
 * Pauses the tracked task for each listed id and removes it from tasks, skipping ids with no task.
 */
package com.lib.download.base

internal suspend fun DownloadController.stopDownloadTaskByIds(idList: MutableList<Int>) {
    idList.forEach { id: Int ->
        if (tasks[id] != null) {
            tasks[id]?.pause()
            tasks.remove(id)
        }
    }
}
