package com.lib.data

/**数据上报实体类**/
data class ReportResBean(
    var reportTaskType: Int,  //上报类型：1登录、2阅读、3领取福利
    var reportStatus: Int,  //上报任务状态：1开始、2结束
)
