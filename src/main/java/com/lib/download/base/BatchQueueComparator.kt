/*
 * Sorts download requests for queueing by ascending priority value, with the lowest value first.
 */
package com.lib.download.base

import request.DownloadRequest

/**
 * 批量下载优先级比较器
 * 按 priority 值升序排列
 */
internal class BatchQueueComparator : Comparator<DownloadRequest> {
    override fun compare(o1: DownloadRequest, o2: DownloadRequest): Int {
        return compareValues(o1.priority, o2.priority)
    }
}
