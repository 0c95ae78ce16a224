package com.obvenor.drama.model.membership

//积分明细相关
data class PointDetailBean(
    var records: List<PointItem>,
    val current: Int,
    val pages: Int,
    val size: Int,
    val total: Int
)
