package com.lib.data

/**
 * 评分信息
 */
data class RateResult(
    /**
     * 是否可评分： false-需要满足视频评论总条数 true-已经评分
     */
    var result:Boolean? = false,
    /**
     * 是否已评分
     */
    var rating:Int? = 0
)
