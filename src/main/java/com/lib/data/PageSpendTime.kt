package com.lib.data

/**
 * 页面耗时时间
 */

data class PageSpendTime(
    var startTime: Long = 0L,
    var initDataEndTime:Long = 0L,
    var startVisibleTime:Long = 0L,
    var endTime: Long = 0L,
    var totalTime:Long = 0L,
    var pageLoadTime:Long = 0L,
    var renderTime: Long = 0L,

    var startNetTime:Long=0L,
    var endNetTime:Long=0L,
    var totalRequestTime:Long=0L,
    var netToStartTime:Long=0L,
)
