package com.lib.data

/**
 * des: 每日追剧补贴领取结果
 *
 */
data class SubDailyReceive(
    val award: Int,
    val status: Int,
)
