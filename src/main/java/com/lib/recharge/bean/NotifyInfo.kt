package com.lib.recharge.bean

/**
 * The server's answer to a purchase notification: rechargeResult 0 means the purchase was
 * verified; the client then fills result, orderId, gpaJson and localPrice before passing it on.
 */
data class NotifyInfo(
    var rechargeResult: Int = -1,
    var result: String? = null,
    var orderId: String? = null,
    var gpaJson: String? = null,
    var localPrice: String? = null,
    var orderSourceScene: String? = null,
    var productId: String? = null,
    var supplementSuccessMessage: String? = null
)
