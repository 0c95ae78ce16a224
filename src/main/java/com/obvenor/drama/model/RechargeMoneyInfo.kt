package com.obvenor.drama.model

import com.lib.data.BillingParamsInfo

/** The payment gear of a recharge list, under the name this package's beans use. */
typealias RechargeMoneyInfo = BillingParamsInfo
