/*
 * Fetches details for in-app products, and for subscription products when any are given, through
 * the suspending queryProductDetails extension. It hands the combined list to
 * convertProductDetails. Failure is reported by throwing, so the exception reaches the caller's
 * coroutine, where BillingExceptionHandler, if installed, reports it with code 99.
 */
package com.lib.recharge.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails

/**
 * The subscription query runs only when subscription products are given, and only the in-app
 * result decides success. Subscription details are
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
    // The two queries run one after the other, with in-app first.
    val subRes = if (subSkuList.isNotEmpty()) {
        val subParams = QueryProductDetailsParams.newBuilder().setProductList(subSkuList).build()
        client.queryProductDetails(subParams)
    } else {
        null
    }
    // An error from the subscription query is never checked. For example, if the in-app query is
    // OK with 2 items and the subscription query errors with a null list, convertProductDetails
    // gets just those 2 items.
    if (isResponseOk(commonRes.billingResult) && (!commonRes.productDetailsList.isNullOrEmpty())) {
        val skuDetailsList = if (!subRes?.productDetailsList.isNullOrEmpty()) {
            commonRes.productDetailsList.orEmpty() + subRes?.productDetailsList.orEmpty()
        } else {
            commonRes.productDetailsList.orEmpty()
        }
        convertProductDetails(skuDetailsList)
    } else {
        // An OK response with an empty list also ends up here, so the message may be the debug
        // text of a successful response.
        throw Exception("debug:${commonRes.billingResult.debugMessage}")

    }
}
