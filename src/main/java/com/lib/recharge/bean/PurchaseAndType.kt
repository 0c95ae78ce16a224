package com.lib.recharge.bean

import com.android.billingclient.api.Purchase

/** A purchase found while restoring, with its product type (0 one-time, 1 subscription). */
data class PurchaseAndType(
    val purchase: Purchase?,
    val type: Int
)
