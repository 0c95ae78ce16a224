package com.obvenor.drama.model

/**
 * ReportResBean repeats reportTaskType and reportStatus but has no reportLookTime.
 */
data class ReportInfo(
    var reportTaskType: Int, // 任务类型
    var reportStatus: Int, // 上报状态
    var reportLookTime: Int // 看剧时长
)
