/*
 * Pairs the sign-in coin task status and coins with an optional report result.
 */
package com.obvenor.drama.model

data class ReportResInfo(
    var taskReceiveStatus: Int, // 签到领金币任务状态
    var taskReceiveCoins: Int,  // 签到领金币数
    var reportRespInfo: ReportResBean?, // 上报结果
)
