/*
 * Queries the same ids once as in-app SKUs and once as subscription SKUs, merges what each returns
 * with in-app first, and passes the list to convertSkuDetails. It throws when the in-app query
 * yields nothing usable.
 */
package com.lib.recharge.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails

suspend fun BillingClientLifecycle.querySkuDetailsList(
    client: BillingClient,
    productIds: List<String>
) {
    val commonParams = SkuDetailsParams.newBuilder()
        .setType(BillingClient.SkuType.INAPP)
        .setSkusList(productIds)
        .build()
    val commonRes = client.querySkuDetails(commonParams)
    // The subscription query always runs, since every id is sent as both types.
    val subParams = SkuDetailsParams.newBuilder()
        .setType(BillingClient.SkuType.SUBS)
        .setSkusList(productIds)
        .build()
    val subRes = client.querySkuDetails(subParams)

    // Only the in-app result decides success. For example, ids that are all subscriptions give an
    // empty in-app list, so this throws even when subRes has details.
    if (isResponseOk(commonRes.billingResult) && (!commonRes.skuDetailsList.isNullOrEmpty())) {

        val skuDetailsList = if (!subRes.skuDetailsList.isNullOrEmpty()) {
            commonRes.skuDetailsList.orEmpty() + subRes.skuDetailsList.orEmpty()
        } else {
            commonRes.skuDetailsList.orEmpty()
        }
        convertSkuDetails(skuDetailsList)
    } else {
        throw Exception(commonRes.billingResult.debugMessage)
    }
}
