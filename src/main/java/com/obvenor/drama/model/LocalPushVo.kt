package com.obvenor.drama.model

/**
 * id defaults to -1, while the count and the start and end times default to zero and cannot be
 * null.
 */
data class LocalPushVo(
    var id: Int? = -1, // 唯一标识
    var androidStyle: String? = "",
    var showTimes: Int = 0, // 次数
    var startTime: Long = 0L, // 开始时间
    var endTime: Long = 0L, // 结束时间
    var sendTimeType: String? = "", // 间隔的时间类型
    var layerId: String? = "", // 递增标识
    var layerName: String? = "",
    var groupId: String? = "", // 分组的唯一标识
    var groupName: String? = "", // 分组名称
)
