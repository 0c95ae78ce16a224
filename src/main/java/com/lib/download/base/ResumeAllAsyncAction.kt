/*
 * Resumes, by pos, every STOPPED or CANCELLED record in each list the database flow emits. collect
 * keeps suspending while the flow emits, and a null service or flow ends invoke at once.
 */
package com.lib.download.base

import com.lib.data.download.State
import kotlinx.coroutines.CoroutineScope

internal class ResumeAllAsyncAction() {
    suspend operator fun invoke(scope: CoroutineScope) {
        DownloadController.dbService?.flow?.collect { value ->
            val records = value.filter {
                it.state == State.STOPPED.name || it.state == State.CANCELLED.name
            }
            records.forEach {
                DownloadController.resume(it.pos)
            }
        }
    }
}
