// Stand-in for billing-ktx's SkuDetailsResult (result of the suspend querySkuDetails).
package com.android.billingclient.api

data class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)
