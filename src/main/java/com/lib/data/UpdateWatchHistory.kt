package com.lib.data

/**
 * 更新观看历史
 */
data class UpdateWatchHistory(
    val bookId: String,
    val chapterIndex: Int
)
