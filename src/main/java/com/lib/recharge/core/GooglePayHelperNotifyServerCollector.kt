/*
 * Handles the server's answer to one purchase verification and settles the purchase from it. A
 * success with rechargeResult 0 consumes the purchase, or acknowledges it for pay type 4, then
 * fills NotifyInfo with the order id, purchase JSON and local price, logs the step, shows a toast
 * for the restore scene, records the token in ConfirmedOrderCache and calls onPaySuccess. A
 * rejection reports code 21 and a network error reports code 13, each with a restore or purchase
 * log step chosen by isRestore.
 */
package com.lib.recharge.core

import com.android.billingclient.api.Purchase
import com.lib.log.XlogUtils
import com.lib.recharge.R
import com.lib.recharge.bean.NotifyInfo

import kotlinx.coroutines.flow.FlowCollector

import resource.Resource as NetResult

import app.dimen.ToastUtils as ToastHelper

import util.ConfirmedOrderCache

class GooglePayHelperNotifyServerCollector(
    private val helper: GooglePayHelper,
    private val purchase: Purchase,
    private val internalOrderId: String?,
    private val isRestore: Boolean,
    private val productId: String?
) : FlowCollector<NetResult<NotifyInfo>> {

    override suspend fun emit(value: NetResult<NotifyInfo>) {
        handle(value)
    }

    suspend fun handle(result: NetResult<NotifyInfo>) {
        when (result) {
            is NetResult.Success -> {
                val data = result.data
                XlogUtils.d(
                    "rechargeWay",
                    "服务端验单接口响应成功 paywayType=${helper.getPayWayType()}"
                )
                if (data.rechargeResult == 0) {
                    if (helper.getPayWayType() == 4) {   //订阅商品
                        // Type 3 means nothing follows a successful consume or acknowledgement;
                        // only a failure is reported.
                        helper.acknowledgeAndNotify(purchase, null, 3)
                    } else {
                        helper.consumePurchase(purchase, null, 3)
                    }
                    data.result = "1"
                    data.orderId = internalOrderId
                    data.gpaJson = purchase.originalJson
                    data.localPrice = helper.localPrice

                    // The scene here comes from the server's data, while the failure branches
                    // below use isRestore from the request.
                    if (data.orderSourceScene == helper.getRestoreScene()) {
                        // 恢复订单成功
                        helper.logPurchaseStep(9, data.productId, internalOrderId, purchase.dramaboxapp())
                        if (!data.supplementSuccessMessage.isNullOrEmpty()) {
                            ToastHelper.showText(data.supplementSuccessMessage)
                        } else {
                            ToastHelper.showRes(R.string.str_restore_success)
                        }
                    } else {
                        helper.logPurchaseStep(5, data.productId, internalOrderId, purchase.dramaboxapp())
                    }
                    // Recording the token lets later purchase queries pass over this purchase and
                    // lets restores consume it instead of verifying it again.
                    ConfirmedOrderCache.getInstance(helper.getActivity())
                        .markConfirmed(purchase.dramaboxapp())
                    helper.onPaySuccess(0, data)

                } else {
                    // A rejected purchase is neither consumed nor acknowledged here.
                    if (isRestore) {
                        helper.logPurchaseStep(10, productId, internalOrderId, purchase.dramaboxapp())
                    } else {
                        helper.logPurchaseStep(6, productId, internalOrderId, purchase.dramaboxapp())
                    }
                    helper.onPurchaseFail(
                        21,
                        0, "Server verification failed", internalOrderId, purchase
                    )
                }
            }
            is NetResult.Error -> {
                XlogUtils.d("rechargeWay", "服务端校验订单接口 onNetError")
                if (isRestore) {
                    helper.logPurchaseStep(10, productId, internalOrderId, purchase.dramaboxapp())
                } else {
                    helper.logPurchaseStep(6, productId, internalOrderId, purchase.dramaboxapp())
                }
                helper.onPurchaseFail(
                    13,
                    0,
                    result.exception.getErrMsg(),
                    internalOrderId,
                    purchase
                )
            }
            else -> {}
        }
    }
}
