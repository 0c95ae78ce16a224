/*
 * On a Success, clears the recharge tag and runs the payment list through
 * skuLocalCurrency.attachSkuDetails. It then stamps each payment with chapterType, records
 * purchaseSceneType and sets rechargeInfo, while Loading and Error change nothing.
 */
package com.obvenor.drama.viewmodel

import com.lib.data.RechargeInfo
import resource.Resource
import kotlinx.coroutines.flow.FlowCollector

/** On Success, applies paymentHelper filter, sets chapterType and purchaseSceneType, and publishes to rateResultLiveData. */
internal class RechargeListCollector(
    private val vm: AlbumVM,
    private val purchaseSceneType: String?,
    private val chapterType: Int?
) : FlowCollector<Resource<RechargeInfo>> {
    override suspend fun emit(value: Resource<RechargeInfo>) {
        when (value) {
            Resource.Loading -> return
            is Resource.Error -> return
            is Resource.Success -> {
                // The tag is cleared before the data check, so a Success without data still resets
                // it.
                vm.updateRechargeTag("")
                val result = value.data ?: return
                result.paymentList = vm.skuLocalCurrency.attachSkuDetails(result.paymentList)
                result.paymentList?.forEach { it.chapterType = chapterType }
                result.purchaseSceneType = purchaseSceneType
                vm.rechargeInfo.value = result
            }
        }
    }
}
