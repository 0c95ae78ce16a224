/*
 * Mutable player settings with defaults: integer timings, a float lag percentage and a list of
 * QualityConf entries, empty by default.
 */
package com.obvenor.drama.model

data class PlayerConf(
    //降档时间
    var downQualityTime: Int = 4000,
    //切换线路时间
    var switchLineAppearTime: Int = 4500,
    var lagPercent: Float = 5F,
    //升档时间
    var upQualityTime: Int = 180,
    //出现loading时间
    var loadingAppearTime: Int = 2000,
    var loadingCopyAppearTime: Int = 3000,
    val qualityList: List<QualityConf> = ArrayList(),
)
