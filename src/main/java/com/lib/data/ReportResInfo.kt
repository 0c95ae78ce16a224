package com.lib.data

/**
 * Only reportRespInfo may be null; the status and coin counts are always present.
 */
data class ReportResInfo(
    var taskReceiveStatus: Int,  //任务获得领取状态 0领取 1未领取
    var taskReceiveCoins: Int,  //任务可领取金币数
    var receivePoints: Int,  //领取金币后的membership_points金币数
    var reportRespInfo: ReportResBean?)
