package com.lib.recharge.bean

/**
 * A subscription plan change sent with an order: the old subscription's order id, its purchase
 * token and the billing replacement mode to apply. All fields may be omitted.
 */
data class SubscribeChangeVo(
    val originSubOrderId: String? = null,
    val userPrePurchaseToken: String? = null,
    val subscribeChangeType: Int = 0
)
