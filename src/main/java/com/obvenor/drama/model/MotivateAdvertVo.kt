/*
 * Holds mutable advert settings in which advertScenes starts as null and both counters start at
 * zero.
 */
package com.obvenor.drama.model

data class MotivateAdvertVo(
    var imgUrl: String? = "",
    var countDownTimes: Int = 0, // 倒计时
    var advertScenes: MutableList<String>? = null, // 广告位
    var showTimes: Int = 0, // 激励视频播放次数
)
