package com.lib.download.base

/**
 * 取消指定下载任务（挂起版本）
 * @param id 要取消的请求ID
 */
private suspend fun cancelAsync(id: Int) {
    // Delegates to DownloadController.cancel. No result reaches the caller.
    DownloadController.cancel(id)
}
