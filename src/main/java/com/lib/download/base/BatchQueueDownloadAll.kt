/*
 * Sorts the request list in place by ascending priority, then queues each request one after
 * another.
 */
package com.lib.download.base

import request.DownloadRequest
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/**
 * 串行执行批量入队的子任务
 */
private suspend fun batchQueueDownloadAll(
    requestList: MutableList<DownloadRequest>,
    onRequestDone: ((Int, Boolean, DownloadRequest) -> Unit)?
) {
    // 按 priority 升序排序
    if (requestList.size > 1) {
        requestList.sortWith(BatchQueueComparator())
    }

    // onEach runs inside collect, so each queueDownloadItem call finishes before the next request
    // is handled.
    requestList.asFlow().onEach { request ->
        queueDownloadItem(request, onRequestDone)
    }.collect()
}
