/*
 * Pauses one download by id and logs it. It then runs onComplete on the Main dispatcher, only
 * after the pause call has returned.
 */
package com.lib.download.base

import com.lib.log.XlogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PauseGoingTaskAction(val id: Int, val onComplete: () -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
        DownloadController.pause(id)
        XlogUtils.d("DownloadingTaskQueue", "pauseGoingTask pause task: $id")
        withContext(Dispatchers.Main) { onComplete() }
    }
}
