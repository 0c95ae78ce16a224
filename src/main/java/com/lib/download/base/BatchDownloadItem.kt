/*
 * Starts one download, stores the returned task in the shared map under the request id, then
 * reports it to the optional callback.
 */
package com.lib.download.base

import request.DownloadRequest
import com.lib.download.base.core.DownloadTask

/**
 * 批量下载中处理单个请求项的挂起逻辑
 * 启动下载并记录到 tasks 映射中
 */
internal suspend fun batchDownloadItem(
    request: DownloadRequest,
    tasks: MutableMap<Int, DownloadTask>,
    onRequestDone: ((Int, Boolean, DownloadRequest, DownloadTask) -> Unit)?
) {
    val downloadTask = DownloadController.download(request)
    // A repeated request id replaces the earlier entry.
    tasks[request.id] = downloadTask
    onRequestDone?.invoke(request.index, true, request, downloadTask)
}
