/*
 * getNotifyFlow copies the verification map into a fresh HashMap<String, Any?> and returns the
 * repository's request flow, and a NotifyServerCollector built for one purchase collects it. The
 * collector keeps no state of its own. It reads billingSub and billingParams from the shared
 * BillingClientLifecycle and reports through that lifecycle's track gateway, eventFlow and
 * emitPurchaseFailed. The same path serves live purchases and restores, which are told apart only
 * by isRestore.
 */
package com.lib.recharge.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.lib.recharge.bean.BillingEvent
import com.lib.recharge.bean.DramaPurchase
import com.lib.recharge.bean.NotifyInfo
import com.lib.recharge.net.RechargeRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import resource.Resource

/**
 * Sends the purchase to the server for verification (the map notifyServer builds).
 */
fun BillingClientLifecycle.getNotifyFlow(map: HashMap<String, Any>): Flow<Resource<NotifyInfo>> =
    RechargeRepository.repositoryOrInit().startNotifySever(HashMap<String, Any?>(map))

/**
 * Handles the server's verification answer of one purchase. A verified purchase (rechargeResult
 * 0) is acknowledged when it is a subscription and consumed otherwise, then published as
 * OnPurchaseSuccess; a refused one gives failure 21 and a failed request 13.
 */
class NotifyServerCollector(
    private val lifecycle: BillingClientLifecycle,
    private val client: BillingClient,
    private val purchase: Purchase,
    private val orderId: String?,
    private val isRestore: Boolean
) : FlowCollector<Resource<NotifyInfo>> {

    override suspend fun emit(value: Resource<NotifyInfo>) {
        // Only Success and Failure act; any other Resource state falls to the empty branch and
        // changes nothing.
        when (value) {
            is Resource.Success -> {
                val data = value.data
                // Any other rechargeResult counts as refused, including -1, which is NotifyInfo's
                // default when the server leaves the field out.
                if (data.rechargeResult == 0) {
                    lifecycle.log("服务端验单成功 orderId=$orderId isRestore=$isRestore")
                    // A live order knows its type from the order; a restored purchase is a
                    // subscription when it renews.
                    val isSub = if (isRestore) {
                        // Malformed originalJson falls back to false through getOrDefault, and a
                        // missing key gives false through optBoolean. Either way, such a restored
                        // purchase is consumed rather than acknowledged.
                        runCatching { JSONObject(purchase.originalJson).optBoolean("autoRenewing") }
                            .getOrDefault(false)
                    } else lifecycle.billingSub
                    // Under the store's rules, acknowledging keeps a subscription owned, while
                    // consuming a one-time product lets it be bought again.
                    if (isSub) {
                        lifecycle.acknowledgePurchase(client, purchase)
                    } else {
                        lifecycle.consumeAsync(client, purchase)
                    }
                    // Track code 5 carries both the server's order id and the store's own
                    // purchase.orderId. OrderEntryCollector sends code 1 for a created order and
                    // code 2 for a failed one.
                    lifecycle.purchaseTrackGateway.track(
                        5, orderId, purchase.orderId, lifecycle.billingParams, data.recoverSub
                    )
                    // productId prefers the server's value and otherwise takes the first product
                    // of the purchase, or null if the purchase lists none. emit suspends until
                    // eventFlow accepts the event.
                    lifecycle.eventFlow.emit(
                        BillingEvent.OnPurchaseSuccess(
                            DramaPurchase(
                                productId = data.productId ?: purchase.products.firstOrNull(),
                                discountPrice = data.discountPrice,
                                orderId = orderId,
                                allCoins = data.allCoins,
                                allBonus = data.allBonus,
                                gpaJson = purchase.originalJson,
                                isVip = data.isVip,
                                coins = data.coins,
                                bonus = data.bonus,
                                memberType = data.memberType,
                                membershipStatus = data.membershipStatus,
                                emailConf = data.emailConf,
                                isRestore = isRestore,
                                billingParams = lifecycle.billingParams,
                                changeSubscriptionStatus = data.changeSubscriptionStatus
                            )
                        )
                    )
                } else {
                    // A refused purchase is neither acknowledged nor consumed here, so it is still
                    // pending at the store.
                    lifecycle.emitPurchaseFailed(
                        21,
                        "Server verification failed",
                        orderId,
                        purchase.originalJson,
                        isRestore = isRestore
                    )
                }
            }
            is Resource.Failure -> {
                lifecycle.log("服务端校验订单接口 onNetError")
                // Code 13 separates a failed request from a refusal (21). A null errMsg becomes an
                // empty message.
                lifecycle.emitPurchaseFailed(
                    13,
                    value.exception.errMsg ?: "",
                    orderId,
                    purchase.originalJson,
                    isRestore = isRestore
                )
            }
            else -> {}
        }
    }
}
