package com.lib.download.base

import request.DownloadRequest
import com.lib.download.base.core.DownloadTask
import com.lib.log.XlogUtils
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/**
 * 挂起版批量重试核心逻辑
 * 使用 Flow 处理器链式异步收集所有重试请求
 * @param requestList 待重试的请求列表（内部会按 priority 排序）
 * @param onRequestDone 每个请求添加完成后的回调，参数：(index: Int, success: Boolean, request: DownloadRequest, task: DownloadTask) -> Unit
 * @param onAllComplete 全部请求提交完成后的回调，在 Main 线程执行
 */
private suspend fun batchRetryDownloadAll(
    requestList: MutableList<DownloadRequest>,
    onRequestDone: ((Int, Boolean, DownloadRequest, DownloadTask) -> Unit)?,
    onAllComplete: (() -> Unit)?
) {
    val tasks = mutableMapOf<Int, DownloadTask>()

    // 按 priority 升序排序
    if (requestList.size > 1) {
        // The caller's list is reordered in place.
        requestList.sortWith(BatchRetryComparator())
    }

    // Logged after sorting, so the ids appear in retry order.
    XlogUtils.log("DownloadRetry", "batchRetryDownload requestList: ${requestList.map { it.id }}")

    // Retries run sequentially. The first exception skips the rest and the completion callback.
    requestList.asFlow().onEach { request ->
        retryDownloadItem(request, tasks, onRequestDone)
    }.collect()

    // Also reached for an empty list, so onAllComplete still fires.
    retryAllComplete(onAllComplete)
}
