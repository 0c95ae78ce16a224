/*
 * Suspending entry point that retries one download by id through retry.
 */
package com.lib.download.base

internal suspend fun DownloadController.retryAsyncDeferred(id: Int) = retry(id)
