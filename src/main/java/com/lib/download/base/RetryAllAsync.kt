/*
 * Retries every stored download, by its pos, each time the download flow emits a list.
 */
package com.lib.download.base

internal suspend fun DownloadController.retryAllAsync() {
    dbService?.getDownloadFlow()?.collect { list ->
        list.forEach { entity ->
            retry(entity.pos)
        }
    }
}
