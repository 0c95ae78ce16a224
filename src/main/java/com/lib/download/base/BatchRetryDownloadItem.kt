/*
 * Retries one request through DownloadController.retryInternal, keeps the returned task in the
 * shared map keyed by request id, logs the id and index, then reports success to the optional
 * callback.
 */
package com.lib.download.base

import request.DownloadRequest
import com.lib.download.base.core.DownloadTask
import com.lib.log.XlogUtils

/**
 * 批量重试中处理单个请求项的挂起逻辑
 * 重试单个任务并记录到 tasks 映射中
 */
internal suspend fun retryDownloadItem(
    request: DownloadRequest,
    tasks: MutableMap<Int, DownloadTask>,
    onRequestDone: ((Int, Boolean, DownloadRequest, DownloadTask) -> Unit)?
) {
    val downloadTask = DownloadController.retryInternal(request)
    tasks[request.id] = downloadTask
    XlogUtils.log("DownloadRetry", "batchRetryDownload request done id: ${request.id}, index: ${request.index}")
    onRequestDone?.invoke(request.index, true, request, downloadTask)
}
