package com.lib.download.base

import com.lib.data.download.State

// Puts downloads that were started by the user back into the queue
internal suspend fun DownloadController.syncStateForNoNet(userOp: String) {
    // Only entities whose userOp is exactly "START" qualify; requeued ones take the given userOp.
    dbService?.getAllEntities()?.filter { it.state == State.STARTED.name && it.userOp == "START" }
        ?.forEach {
            dbService?.update(it.copy(state = State.QUEUED.name, updateTime = System.currentTimeMillis(), userOp = userOp))
        }
}
