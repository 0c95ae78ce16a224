/*
 * Orders download requests by ascending priority, so lower priority values come first when
 * sorting.
 */
package com.lib.download.base

import request.DownloadRequest

/**
 * 批量下载优先级比较器
 * 按 priority 值升序排列
 */
internal class BatchDownloadComparator : Comparator<DownloadRequest> {
    override fun compare(o1: DownloadRequest, o2: DownloadRequest): Int {
        return compareValues(o1.priority, o2.priority)
    }
}
