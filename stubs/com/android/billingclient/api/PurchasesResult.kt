// Stand-in for billing-ktx's PurchasesResult (result of the suspend queryPurchasesAsync).
package com.android.billingclient.api

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)
