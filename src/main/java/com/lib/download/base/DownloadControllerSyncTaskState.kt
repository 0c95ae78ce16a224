/*
 * Writes the state's name onto the stored task; skips when no record exists.
 */
package com.lib.download.base

import com.lib.data.download.State

suspend fun DownloadController.syncTaskState(id: Int, state: State) {
    val task = dbService?.getById(id)
    if (task != null) {
        dbService?.update(task.copy(state = state.name))
    }
}
