package com.lib.data

/**
 * A no-argument instance is all zeros. The mutable fields are part of equality.
 */
data class TaskRewards(
    var coins: Int = 0, // 金币数
    var progress: Int = 0, // 完成进度
    var totalNum: Int = 0 // 总数
) {

}
