/*
 * Hands one request to DownloadController's queue, logs its id and index, then reports success to
 * the optional callback.
 */
package com.lib.download.base

import request.DownloadRequest
import com.lib.log.XlogUtils

/**
 * 批量入队中处理单个请求项的挂起逻辑
 * 将请求入队
 */
internal suspend fun queueDownloadItem(
    request: DownloadRequest,
    onRequestDone: ((Int, Boolean, DownloadRequest) -> Unit)?
) {
    DownloadController.queue(request)
    XlogUtils.log("DownloadSelectQueue", "batchDownload request done id: ${request.id}, index: ${request.index}")
    onRequestDone?.invoke(request.index, true, request)
}
