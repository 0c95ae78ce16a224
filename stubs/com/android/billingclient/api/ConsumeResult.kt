// Stand-in for billing-ktx's ConsumeResult (result of the suspend consumePurchase).
package com.android.billingclient.api

data class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?)
