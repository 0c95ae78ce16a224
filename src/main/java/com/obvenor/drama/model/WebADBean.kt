/*
 * Mutable record of a web ad's timing counters, flags, layer and group identifiers and a send
 * count, with no logic of its own.
 */
package com.obvenor.drama.model

/**
 * Every parameter has a default, so it can be built with no arguments and then updated field by
 * field.
 */
data class WebADBean(
    var totalTime: Long = 0L,
    var timeLeft: Long = 0L,
    var startWatchTime: Long = 0L,//开始播放时间
    var watchTime: Long = 0L,
    var bgTime: Long = 0L,
    var isShowAdRewardedPage: Boolean = false,
    var isBackAd: Boolean = false,
    var layerId:String? = "",
    var layerName:String? = "",
    var groupId:String? = "",
    var groupName:String? = "",
    var sendNumber:Int = 0,//发送了几次
    var pauseTime:Long = 0L,
)
