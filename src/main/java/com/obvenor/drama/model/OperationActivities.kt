package com.obvenor.drama.model

/**
 * 活动实体列表
 */
data class OperationActivities(
    var activityList: List<OperationActivity>?,
    //剩余弹窗次数Tips
    val unlockTips:String?,
)
