package com.lib.download.base

import request.DownloadRequest
import com.lib.download.base.core.DownloadTask
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/**
 * 挂起版批量下载核心逻辑
 * 使用 Flow 处理器链式异步收集所有下载请求
 * @param requestList 待下载的请求列表（内部会按 priority 排序）
 * @param onRequestDone 每个请求添加完成后的回调，参数：(index: Int, success: Boolean, request: DownloadRequest, task: DownloadTask) -> Unit
 */
private suspend fun batchDownloadAll(
    requestList: MutableList<DownloadRequest>,
    onRequestDone: ((Int, Boolean, DownloadRequest, DownloadTask) -> Unit)?
) {
    // This map lives only for this call and is never returned.
    val tasks = mutableMapOf<Int, DownloadTask>()
    
    // 按 priority 升序排序
    if (requestList.size > 1) {
        // Sorts the caller's list in place, so the caller sees the new order.
        requestList.sortWith(BatchDownloadComparator())
    }

    // Items run one at a time in sorted order. An exception stops the remaining items.
    requestList.asFlow().onEach { request ->
        batchDownloadItem(request, tasks, onRequestDone)
    }.collect()
}
