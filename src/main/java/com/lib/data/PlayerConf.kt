/*
 * Holds playback tuning values with defaults: timing thresholds, a lag percentage, and a quality
 * list that starts empty and can be filled in place.
 */
package com.lib.data

data class PlayerConf(
    // 超过4000毫秒，切线和降级
    var downQualityTime: Int = 4000,
    // 超过4500，出现切线按钮
    var switchLineAppearTime: Int = 4500,
    // ================视频全局配置================
    // 用户卡顿率
    var lagPercent: Float = 5F,
    // 已自动降级，若超过此值要升级
    var upQualityTime: Int = 180,
    // 超过此时间显示视频地址请求时长
    var loadingAppearTime: Int = 2000,
    // 地址请求时长之后，是否出现app+copy
    var loadingCopyAppearTime: Int = 3000,
    val qualityList: MutableList<QualityConf> = mutableListOf()
)
