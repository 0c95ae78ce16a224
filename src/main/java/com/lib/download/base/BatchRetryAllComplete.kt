/*
 * Runs the optional completion callback on the Main dispatcher and suspends the caller until it
 * returns.
 */
package com.lib.download.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 批量重试全部完成后，切换到 Main 线程调用 onAllComplete
 */
internal suspend fun retryAllComplete(
    onAllComplete: (() -> Unit)?
) {
    withContext(Dispatchers.Main) {
        onAllComplete?.invoke()
    }
}
