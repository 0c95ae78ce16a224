/*
 * Applies the result of the request from HomeDialogVM.loadHomeActivityDialog to the view model. On
 * success it first walks the home pop-up activities, which updates recommendation and pricing
 * state, and then publishes the activity list. On error it clears the list.
 */
package com.obvenor.drama.viewmodel

import com.lib.data.OperationActivities
import com.lib.log.XlogUtils
import kotlinx.coroutines.flow.FlowCollector
import app.util3.RecommendManager
import resource.Resource as ApiResult

public class HomeActivityCollector(private val vm: HomeDialogVM): FlowCollector<ApiResult<OperationActivities?>> {
    override suspend fun emit(value: ApiResult<OperationActivities?>) {
        when(value){
            is ApiResult.Loading -> {}
            is ApiResult.Success -> {
                XlogUtils.info("handleResubscribeNotifyPriority getActivityResult success: ${value.data}")
                value.data?.activityList?.forEach {
                    if (it.position == "HOME_PAGE_POP_UP") {
                        // A recommend-drama pop-up clears the recommend flag, so the next
                        // loadHomeActivityDialog sends recDramaCount instead of everRecFlag.
                        if (it.actType == "REC_DRAMA") {
                            RecommendManager.getInstance().setRecommendFlag(false)
                        } else if (it.actType == "MEMBERSHIP_POP_UP") {
                            val fxVip = it.homePageMembershipPopUpVo?.webPaymentVo
                            fxVip?.let { item -> vm.skuLocalCurrency.applySkuDetails(item) }
                        }
                    }
                }
                // This is set after the loop, so observers get the list once the flag and sku
                // updates have been made; success with null data also publishes null.
                vm.activities.value = value.data?.activityList
            }
            is ApiResult.Error -> {
                vm.activities.value = null
            }
        }
    }
}
