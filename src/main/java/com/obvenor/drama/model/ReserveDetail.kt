package com.obvenor.drama.model

/**
 * 预约详情
 */
data class ReserveDetail(
    val bookId: String,
    val bookName: String,
    val coverWap: String,
    val introduction: String,
    val tags: List<String>?,
    var reserveStatus: Int,
    val bookShelfTime: Long?,
    val bookShelfStatus: Int, // 是否在追剧列表
    val reserveVideoPath:String?,//预约视频信息str
    val markNamesConnectKey: String?,
    var columnPos: String?,
    var contentPos: String?,
)
