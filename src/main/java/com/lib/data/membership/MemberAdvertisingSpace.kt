/*
 * Describes one membership ad slot, with separate texts for the discounted and undiscounted
 * states.
 */
package com.lib.data.membership

import com.lib.data.BillingParamsInfo

/**
 * Flags are Ints, not Booleans.
 */
data class MemberAdvertisingSpace(
    var showSpace: Int? = null,
    var hasDiscount: Int? = null, //  是否选中享受优惠价
    var webPaymentVo: BillingParamsInfo? = null,
    var spaceTextWithDiscount: String? = "",
    var spaceTextWithoutDiscount: String? = ""
)
