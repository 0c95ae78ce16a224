/*
 * Holds subscription status: cancel and VIP flags, product ID, start and end times.
 */
package com.obvenor.drama.model

data class SubInfo (
    val isCancelSub: Int?,
    val isVip: Int?,
    val productId: String?,
    val subscribeEndTime: Long?,
    val subscribeStartTime: Long?,
)
