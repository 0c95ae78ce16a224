package com.lib.data

/**
 * 剧集状态
 */
data class BookStatusInfo constructor(
    val bookStatus: Map<String, Int> = mutableMapOf<String, Int>()
) {
}
