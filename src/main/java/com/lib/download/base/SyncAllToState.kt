/*
 * Writes the given state and a START user op onto every stored download whose id is listed, then
 * invokes onComplete on the main dispatcher.
 */
package com.lib.download.base

import com.lib.data.download.State
import com.lib.data.download.UserOp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DownloadController.syncAllToState(idList: MutableList<Int>, state: State, onComplete: () -> Unit) {
    dbService?.getEntitiesByIds(idList)?.forEach { eachDownload ->
        dbService?.update(
            eachDownload.copy(
                state = state.name,
                userOp = UserOp.START.toString()
            )
        )
    }
    // This also runs when dbService is null and nothing was updated.
    withContext(Dispatchers.Main) {
        onComplete.invoke()
    }
}
