package com.obvenor.drama.model

/**
 * Every timestamp and duration defaults to 0, so an unset value reads as 0, never null.
 */
data class PageSpendTime(
    var startTime: Long = 0,//开始时间
    var initDataEndTime: Long = 0,//数据初始化结束时间
    var startVisibleTime: Long = 0,//可见时间(渲染层开始时间)
    var endTime: Long = 0,//结束时间
    var totalTime: Long = 0,//总耗时

    var pageLoadTime: Long = 0,//页面耗时
    var renderTime: Long = 0,//渲染耗时

    var startNetTime: Long = 0,//请求开始时间
    var endNetTime: Long = 0,//请求结束时间
    var totalRequestTime: Long = 0,//请求总耗时
    var netToStartTime: Long = 0
)
