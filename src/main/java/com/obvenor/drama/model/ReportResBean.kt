/*
 * Carries a report result: the task type and its reported status.
 */
package com.obvenor.drama.model

data class ReportResBean(
    var reportTaskType: Int, // 任务类型
    var reportStatus: Int // 上报状态
)
