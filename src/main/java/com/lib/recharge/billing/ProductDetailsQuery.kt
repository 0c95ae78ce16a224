package com.lib.recharge.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails

/**
 * Both queries always run, but only the in-app result decides success. Subscription details are
 * appended after in-app ones when present.
 */
suspend fun BillingClientLifecycle.queryProductDetailsList(
    client: BillingClient,
    inAppProductList: List<QueryProductDetailsParams.Product>,
    subSkuList: List<QueryProductDetailsParams.Product>
) {
    val commonParams =
        QueryProductDetailsParams.newBuilder().setProductList(inAppProductList).build()
    val commonRes = client.queryProductDetails(commonParams)
    val subParams = QueryProductDetailsParams.newBuilder().setProductList(subSkuList).build()
    val subRes = client.queryProductDetails(subParams)
    if (isResponseOk(commonRes.billingResult) && (!commonRes.productDetailsList.isNullOrEmpty())) {
        val skuDetailsList = if (!subRes.productDetailsList.isNullOrEmpty()) {
            commonRes.productDetailsList.orEmpty() + subRes.productDetailsList.orEmpty()
        } else {
            commonRes.productDetailsList.orEmpty()
        }
        convertProductDetails(skuDetailsList)
    } else {
        // An error or empty in-app list throws even when subscriptions returned details.
        throw Exception("debug:${commonRes.billingResult.debugMessage}")

    }
}
