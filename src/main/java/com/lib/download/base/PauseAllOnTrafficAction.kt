/*
 * Moves every download in DOWNLOADING or STARTED state back to QUEUED, tagging it PAUSE_TRAFFIC,
 * and stops and drops its live task keyed by pos. onComplete runs on every path.
 */
package com.lib.download.base

import com.lib.data.download.State
import com.lib.data.download.UserOp
import kotlinx.coroutines.CoroutineScope

internal class PauseAllOnTrafficAction(val onComplete: () -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Without a database service or loaded records, nothing is paused, but the callback still
        // fires.
        val service = DownloadController.dbService ?: return onComplete()

        val all = service.loadAll() ?: return onComplete()
        all.filter {
            it.state == State.DOWNLOADING.name || it.state == State.STARTED.name
        }.forEach {
            DownloadController.dbService?.update(
                it.copy(
                    state = State.QUEUED.name,
                    userOp = UserOp.PAUSE_TRAFFIC.toString(),
                    timestamp = System.currentTimeMillis()
                )
            )
            (DownloadController.tasks[it.pos])?.stop()
            DownloadController.tasks.remove(it.pos)
        }
        onComplete()
    }
}
