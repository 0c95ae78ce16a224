/*
 * Billing outcomes as a closed set: success, failure or loading.
 */
package com.lib.recharge.bean

sealed class BillingEvent {

    data class OnPurchaseSuccess(val purchases: DramaPurchase) : BillingEvent()
    data class OnPurchaseFailed(val fail: BillingFail) : BillingEvent()
    object OnLoading : BillingEvent()
}
