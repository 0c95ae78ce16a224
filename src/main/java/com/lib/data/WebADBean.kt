package com.lib.data

/**
 * WebView页面广告阅读时长实体类
 */
data class WebADBean(
    var totalTime: Long = 0,             //上报总时长
    var timeLeft: Long = 0,              //剩余秒数
    var startWatchTime: Long = 0L,       //开始看广告的时间戳
    var watchTime: Long = 0L,            //广告播放的时长
    var bgTime: Long = 0L,               //广告进入后台时长
    var isShowAdRewardedPage: Boolean = false,//广告是否弹出
    var isBackAd: Boolean = false,       //是否离开广告页(点击X)
    var layerId: String? = "",
    var layerName: String? = "",
    var groupId: String? = "",
    var groupName: String? = "",
    var sendNumber: Int = 0,
    var pauseTime: Long = 0L
)
