package com.obvenor.drama.payment

import android.content.Context
import com.lib.data.BillingParamsInfo

/**
 * The web (third-party) payment in progress for one activity: the product being bought and
 * whether its checkout page was opened, so the payment status is asked for when the page is back
 * in front.
 */
class TpPaymentManager(private val context: Context) {
    var pendingItem: BillingParamsInfo? = null
        private set
    var checkoutOpened: Boolean = false
        private set

    fun start(item: BillingParamsInfo) {
        pendingItem = item
        checkoutOpened = false
    }

    fun markCheckoutOpened() {
        checkoutOpened = true
    }

    fun clear() {
        pendingItem = null
        checkoutOpened = false
    }
}
