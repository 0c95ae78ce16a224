/*
 * Suspending entry point that pauses one download by id through DownloadController.
 */
package com.lib.download.base

import kotlinx.coroutines.CoroutineScope

internal class PauseAsyncAction(val id: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        DownloadController.pause(id)
    }
}
