// Stand-in for billing-ktx's ProductDetailsResult (result of the suspend queryProductDetails).
package com.android.billingclient.api

data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)
