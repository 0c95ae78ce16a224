package com.lib.recharge.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.lib.data.BillingParamsInfo
import com.lib.recharge.bean.OrderInfo
import com.lib.recharge.net.RechargeRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

/**
 * Asks the server to create the order for these params.
 */
fun BillingClientLifecycle.buildOrderFlow(params: BillingParamsInfo): Flow<Resource<OrderInfo>> =
    RechargeRepository.repositoryOrInit().startOrder(params)

/**
 * Handles the server's answer to an order: a created order goes on to the pending-purchase check
 * and the purchase flow; a failed one gives failure 24 for a repeated subscription (error 3314)
 * and 20 otherwise.
 */
class OrderEntryCollector(
    private val lifecycle: BillingClientLifecycle,
    private val params: BillingParamsInfo,
    private val activity: Activity,
    private val client: BillingClient
) : FlowCollector<Resource<OrderInfo>> {

    override suspend fun emit(value: Resource<OrderInfo>) {
        when (value) {
            is Resource.Success -> {
                val orderInfo = value.data
                lifecycle.log("发起订单接口请求成功 orderId=${orderInfo.orderId}")
                lifecycle.purchaseTrackGateway.track(1, orderInfo.orderId, null, params)
                val type = if (lifecycle.billingSub) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
                lifecycle.queryPurchases(activity, client, orderInfo, type)
            }
            is Resource.Failure -> {
                lifecycle.log("发起订单接口请求失败")
                lifecycle.purchaseTrackGateway.track(2, null, null, params)
                if (value.exception.errCode == 3314) {
                    lifecycle.emitPurchaseFailed(24, "重复订阅")
                } else {
                    lifecycle.emitPurchaseFailed(20, "下訂單失敗")
                }
            }
            else -> {}
        }
    }
}
