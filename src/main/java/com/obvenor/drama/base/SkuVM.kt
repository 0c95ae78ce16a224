/*
 * Fetches the SKU configuration from the server, stores the localisation switch in AppPrefs, and
 * either sends product ids to the billing client or only makes sure it is connected. The timestamp
 * and loaded fields of the shared SkuLocalCurrency act as a 30-second throttle and an in-flight
 * guard. loaded is set before the request and cleared after a Success or an Error.
 */
package com.obvenor.drama.base

import com.lib.log.XlogUtils
import com.lib.recharge.billing.BillingClientLifecycle
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.net.RequestApiLib
import billing.SkuLocalCurrency
import org.json.JSONObject
import prefs.AppPrefs
import resource.Resource as ApiResult

class SkuVM(
    private val billingClientLifecycle: BillingClientLifecycle,
    private val skuLocalCurrency: SkuLocalCurrency
) : BaseViewModel() {

    fun requestSku() {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: a stored timestamp of 10_000 and a current time of 35_000 give a gap of 25_000,
        // so the call is skipped. A timestamp of 0 always refreshes.
        val needRefresh =
            skuLocalCurrency.timestamp <= 0 || currentTimeMillis - skuLocalCurrency.timestamp >= 30_000
        if (!needRefresh) return
        if (skuLocalCurrency.loaded) return
        // Both fields are set before launching, so repeat calls return early while a request is
        // pending.
        skuLocalCurrency.timestamp = currentTimeMillis
        skuLocalCurrency.loaded = true
        // Codes used here: 1 is start, 2 is skipped, 3 is error, 4 is submit.
        SensorLog.getInstance().logRechargeCurrencyLocal(1, null)
        launchUI {
            RequestApiLib.getInstance().requestSku().collect { apiResult ->
                when (apiResult) {
                    is ApiResult.Loading -> {}
                    is ApiResult.Success -> {
                        apiResult.data?.let { skuResult ->
                            skuResult.localSwitch?.let {
                                AppPrefs.isLocalEnabled = it.isLocal
                                AppPrefs.groupId = it.groupId ?: ""
                                AppPrefs.layerId = it.layerId ?: ""
                            }

                            val skuList = skuResult.skuList

                            // With no server list there is nothing to compare, so only the billing
                            // connection is ensured.
                            if (skuList.isNullOrEmpty()) {
                                billingClientLifecycle.ensureConnect()
                                SensorLog.getInstance()
                                    .logRechargeCurrencyLocal(2, "服务下发skuList空")
                                // return@let leaves only the let block, so loaded is still cleared
                                // after it.
                                return@let
                            }

                            val localSwitch = skuResult.localSwitch
                            // A null switch does not stop the flow. Only an explicit isLocal of 0
                            // does.
                            if (localSwitch != null && localSwitch.isLocal == 0) {
                                billingClientLifecycle.ensureConnect()
                                SensorLog.getInstance()
                                    .logRechargeCurrencyLocal(2, "货币本地化开关未开启")
                                return@let
                            }
                            // Null and empty ids are dropped. If none remain, nothing is
                            // submitted.
                            val serverSkuList = skuList.mapNotNull { it.productId }
                                .filter { it.isNotEmpty() }.toList()
                            if (serverSkuList.isEmpty()) return@let

                            val localSkuList = skuLocalCurrency.getSkuList()
                            // The size is checked against skuList, not against the filtered ids.
                            if (localSkuList.isEmpty() || localSkuList.size != skuList.size) {
                                submitSkuList(serverSkuList)
                                return@let
                            }
                            // Each server item's promotionCodes are compared, sorted, with the
                            // offer ids of the local item that has the same productId. A missing
                            // local item counts as no offers. Example: server codes b and a match
                            // local offers a and b.
                            val offerisSame = skuList.all { serverItem ->
                                val localItem = localSkuList.find { it.productId == serverItem.productId}
                                val localOfferCodeList = localItem?.offerList?.map { offerItem -> offerItem.offerId ?:"" } ?: emptyList()
                                val serverOfferCodeList = serverItem.promotionCodes ?: emptyList()
                                serverOfferCodeList.sorted() == localOfferCodeList.sorted()
                            }
                            XlogUtils.log("skuVm 优惠是否一致 ;$offerisSame")

                            // True only if every server productId appears among the local
                            // products.
                            val isContainSame = skuList.all { serverItem ->
                                localSkuList.map { it.productId }.toList()
                                    .contains(serverItem.productId)
                            }

                            if (!isContainSame) {
                                submitSkuList(serverSkuList)
                                skuLocalCurrency.loaded = false
                                return@let
                            }

                            // When both the ids and the offers match, no new query is made and
                            // only the connection is ensured.
                            if (offerisSame) {
                                billingClientLifecycle.ensureConnect()
                                return@let
                            }
                            submitSkuList(serverSkuList)
                        }
                        skuLocalCurrency.loaded = false
                    }

                    is ApiResult.Error -> {
                        // Clearing loaded lets a later call retry, though still within the
                        // 30-second throttle because the timestamp was already set.
                        billingClientLifecycle.ensureConnect()
                        skuLocalCurrency.loaded = false
                        SensorLog.getInstance().logRechargeCurrencyLocal(3, apiResult.exception?.errMsg)
                        SensorLog.getInstance()
                            .logEvent("pay_local_failed", JSONObject().apply {
                                put(" country_code", AppPrefs.getCountryCode() ?: "")
                            })
                    }
                }
            }
        }
    }


    /**
     * Logs code 4 first, then passes the id list to the billing client.
     */
    private fun submitSkuList(list: List<String>) {
        SensorLog.getInstance().logRechargeCurrencyLocal(4, null)
        billingClientLifecycle.getSkuList(list)
    }

    override fun onCleared() {
        super.onCleared()
    }
}
