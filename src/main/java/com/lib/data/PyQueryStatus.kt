/*
 * All fields are nullable vals except isLoop, a mutable flag defaulting to false.
 */
package com.lib.data

data class PyQueryStatus(
    val message: String?,
    val noticeContext: String?,
    val orderId: Int?,
    val payStatus: Int?,
    val purchaseToken: String?,
    var isLoop: Boolean = false,
    val buyProductType: Int?
)
