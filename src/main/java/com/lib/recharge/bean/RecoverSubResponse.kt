package com.lib.recharge.bean

/** The server's answer to a subscription recovery: whether it is reported, for which book and price. */
data class RecoverSubResponse(
    val reportRecoverSub: Boolean? = null,
    val bookId: String? = null,
    val discountPrice: Double? = null
)
