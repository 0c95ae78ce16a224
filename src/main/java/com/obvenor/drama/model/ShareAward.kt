package com.obvenor.drama.model

/**
 * Every field is nullable; onlyText has no default and must be passed.
 */
data class ShareAward(
    val coins: Int?, //领取到的coins数量
    val lastText: String?,//里面可能有 %s ，可以用String.format去格式化；
    val status: Int?,//任务状态 (-1任务不存在,0未完成,1已完成未领奖,2已领奖)
    val taskId: Int?,
    val times: Int?,//此次分享应领取次数
    val totalTimes: Int?,//挑战次数

    var onlyText: Boolean?//不显示金币数量
)
