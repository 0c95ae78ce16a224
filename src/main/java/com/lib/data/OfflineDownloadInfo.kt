package com.lib.data

/**
 * 离线缓存信息
 */
data class OfflineDownloadInfo(
    /**
     * 缓存的最大数量
     */
    var downloadLimitNum: Int? = 10,

    /**
     * 离线缓存类型
     */
    var downloadType: Int? = 3
)
