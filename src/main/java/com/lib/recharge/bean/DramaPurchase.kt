/*
 * Carries one purchase's order, product, coin, membership and billing values as an immutable data
 * class.
 */
package com.lib.recharge.bean

import com.lib.data.BillingParamsInfo

/**
 * Callers must pass allCoins, allBonus and isRestore; memberType otherwise defaults to -1.
 */
data class DramaPurchase(
    val productId: String? = null,
    val discountPrice: Double? = null,
    val orderId: String? = null,
    val allCoins: Int?,
    val allBonus: Int?,
    val gpaJson: String? = null,
    val isVip: Int? = null,
    val coins: Int = 0,
    val bonus: Int = 0,
    val memberType: Int? = -1,
    val membershipStatus: Int? = 0,
    val emailConf: EmailConf? = null,
    val isRestore: Boolean,
    val billingParams: BillingParamsInfo? = null,
    val changeSubscriptionStatus: Int? = null
) {

}
