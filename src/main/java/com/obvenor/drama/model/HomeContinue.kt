package com.obvenor.drama.model

/**
 * 继续观看
 */
data class HomeContinue(
    val recently: RecentlyRecord?,
    val showTime: Int?
)
