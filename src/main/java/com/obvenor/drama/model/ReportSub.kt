/*
 * One order to report; bookId and discountPrice may be null, orderId may not.
 */
package com.obvenor.drama.model

data class ReportSub(
    val bookId: String?,
    val discountPrice: Double?,
    val orderId: Long
)
