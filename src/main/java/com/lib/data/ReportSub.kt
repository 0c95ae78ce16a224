package com.lib.data

/**广告升级核心数据传的参数实体
 *
 * **/
data class ReportSub(
    val bookId: String?,
    val discountPrice: Double?,
    val orderId: Long)
