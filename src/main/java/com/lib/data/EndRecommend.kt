/*
 * Every field is nullable, but only ratingConf has a default (null), so callers must pass the
 * other four.
 */
package com.lib.data

data class EndRecommend(
    var bookInfo: BookInfo?,
    var countdown: Int?, // 倒计时时长
    var playButtonText: String?, // 按钮展示文案
    var playContent: String?, // 播放内容
    var ratingConf: RatingConf? = null,
)
