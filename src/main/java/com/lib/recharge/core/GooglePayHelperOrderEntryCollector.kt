/*
 * Handles the server's answer to order creation. On success it passes lottery data to the
 * callback, stores the order on the helper and moves on to the store purchase check; on error it
 * logs step 2 and fails with code 24 or 20.
 */
package com.lib.recharge.core

import android.text.TextUtils

import com.lib.log.XlogUtils
import com.lib.recharge.bean.OrderInfo
import com.lib.recharge.bean.StatusExtraParam

import kotlinx.coroutines.flow.FlowCollector

import resource.Resource as NetResult

class GooglePayHelperOrderEntryCollector(
    private val helper: GooglePayHelper,
    private val params: HashMap<String, String>
) : FlowCollector<NetResult<OrderInfo>> {

    override suspend fun emit(value: NetResult<OrderInfo>) {
        handle(value)
    }

    suspend fun handle(result: NetResult<OrderInfo>) {

        when (result) {
            is NetResult.Success -> {
                val orderInfo = result.data
                XlogUtils.d("rechargeWay", "发起订单接口请求成功")
                val param = StatusExtraParam()
                // Without a lottery URL, the extra data carries an empty URL and no other lottery
                // fields.
                if (!TextUtils.isEmpty(orderInfo.lotteryUrl)) {
                    param.setLotteryUrl(orderInfo.lotteryUrl)
                    param.setLotteryLayerId(orderInfo.layerId)
                    param.setLotteryId(orderInfo.actSourceId)
                    param.setLotteryGroupId(orderInfo.groupId)
                } else {
                    param.setLotteryUrl("")
                }
                helper.getCallback()?.onStatusExtra(param)
                helper.setOrderInfo(orderInfo, params)

                helper.setOrderId(orderInfo.orderId)
                helper.logOrderStep(
                    1,
                    orderInfo.sku,
                    helper.getOrderId()
                )
                // Continues only after the order id is set, since the later steps report against
                // it.
                helper.startOrderPurchase(orderInfo)
            }

            is NetResult.Error -> {
                XlogUtils.d("rechargeWay", "发起订单接口请求失败")
                helper.logOrderStep(2, helper.productId, "")
                val e = result.exception
                // Server error code 3314 maps to code 24 with a duplicate-subscription message;
                // any other error, or a null exception, gives code 20.
                if (e != null && e.getErrCode() == 3314) {
                    helper.onFail(24, "重复订阅")
                } else {
                    helper.onFail(20, "下訂單失敗")
                }
            }

            else -> {}
        }
    }
}
