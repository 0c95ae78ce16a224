/*
 * Writes the resubscribe notice result into HomeDialogVM.resubscribeNotifyInfo: the data on
 * success, null on error, while loading leaves the current value in place.
 */
package com.obvenor.drama.viewmodel

import com.lib.data.ResubscribeNotifyInfo
import com.lib.log.XlogUtils
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource as ApiResult

class ResubscribeNotifyCollector(private val vm: HomeDialogVM): FlowCollector<ApiResult<ResubscribeNotifyInfo?>> {
    override suspend fun emit(value: ApiResult<ResubscribeNotifyInfo?>) {
        when (value) {
            is ApiResult.Loading -> {}
            is ApiResult.Success -> {
                XlogUtils.info("HomeDialogManager handleResubscribeNotifyPriority resubscribeResult success: ${value.data}")
                // A success with null data also clears the value, just as an error does.
                vm.resubscribeNotifyInfo.value = value.data
            }
            is ApiResult.Error -> {
                vm.resubscribeNotifyInfo.value = null
            }
        }
    }
}
