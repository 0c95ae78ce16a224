package com.lib.data

/**
 * ratingConf
 */
data class RatingConf(

    /**
     * 存在时间
     */
    var existenceTime: Int? = 0,

    /**
     * 占位框提示语
     */
    var placeholder: String? = "",

    /**
     * 弹窗开始观看第几章
     */
    var popupChapterIndex: Int? = 0,

    /**
     * 弹窗标题
     */
    var popupTitle: String? = "",

    /**
     * 不符合条件提示语
     */
    var notQualifiedTip: String? = "",

    /**
     * 评分
     */
    var rate: String? = "",

    /**
     * 是否评分合格 从评分接口决定
     */
    var rateQualified: Boolean? = false,

    /**
     * 是否评分过
     */
    var rated: Boolean? = false,

    /**
     * 评论数量
     */
    var ratingCount: String? = "",

    /**
     * 是否展示评分
     */
    var showRate: Boolean? = false,

    /**
     * 评分文案
     */
    var comment: String? = "",
    /**
     * 用户评分 从采点接口获取到的
     */
    var userRate:Int? = 0
)
