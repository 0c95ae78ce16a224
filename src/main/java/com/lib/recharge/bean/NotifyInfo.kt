package com.lib.recharge.bean

/**
 * The server's answer to a purchase notification: rechargeResult 0 means the purchase was
 * verified; the client then fills result, orderId, gpaJson and localPrice before passing it on.
 * The balances, membership state and mail award after the purchase come with it, and
 * recoverSub when the purchase recovered a subscription.
 */
data class NotifyInfo(
    var rechargeResult: Int = -1,
    var result: String? = null,
    var orderId: String? = null,
    var gpaJson: String? = null,
    var localPrice: String? = null,
    var orderSourceScene: Int? = null,
    var productId: String? = null,
    var supplementSuccessMessage: String? = null,
    var discountPrice: Double? = null,
    var allCoins: Int? = null,
    var allBonus: Int? = null,
    var coins: Int = 0,
    var bonus: Int = 0,
    var isVip: Int? = null,
    var memberType: Int? = -1,
    var membershipStatus: Int? = 0,
    var emailConf: EmailConf? = null,
    var changeSubscriptionStatus: Int? = null,
    var recoverSub: RecoverSubResponse? = null
)
