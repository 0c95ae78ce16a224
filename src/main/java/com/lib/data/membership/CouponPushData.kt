/*
 * Carries a coupon's local push content and countdown, plus an optional RechargeInfo payment list.
 */
package com.lib.data.membership

import com.lib.data.RechargeInfo

/**
 * Strings default to empty and numbers to 0.
 */
data class CouponPushData(
    var couponTimeLeftMillis: Int? = 0,
    var hitVisitCheckpointDiscount: Int? = 0,
    var localPushButton: String? = "",
    var localPushImage: String? = "",
    var localPushMessage: String? = "",
    var localPushTitle: String? = "",
    val payList: RechargeInfo? = null,
)
