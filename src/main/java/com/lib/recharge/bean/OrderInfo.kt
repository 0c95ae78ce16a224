package com.lib.recharge.bean

/**
 * The order the server created for a purchase: its id, the store product (sku) and offer to buy,
 * and, for a plan change, the subscription being replaced; with a lottery url, the lottery the
 * order takes part in (its layer, source and group ids). All fields may be omitted (orderId
 * then reads as empty).
 */
data class OrderInfo(
    val orderId: String = "",
    val sku: String? = null,
    val offerId: String? = null,
    val subscribeChangeVo: SubscribeChangeVo? = null,
    val lotteryUrl: String? = null,
    val layerId: String? = null,
    val actSourceId: String? = null,
    val groupId: String? = null
)
