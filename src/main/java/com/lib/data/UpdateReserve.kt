package com.lib.data

/**
 * 更新订阅状态
 */
data class UpdateReserve(
    val bookId: String,
    /**
     * 订阅状态：1-订阅 2-取消订阅
     */
    val reserveStatus: Int
)
