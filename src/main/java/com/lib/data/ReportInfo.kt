/*
 * Mutable report payload for one task event, all fields non-null Int.
 */
package com.lib.data

data class ReportInfo(
    var reportTaskType: Int,  //上报类型：1登录、2阅读、3领取福利
    var reportStatus: Int,  //上报任务状态：1开始、2结束
    var reportLookTime: Int  //上报当次阅读时长，单位：秒
)
