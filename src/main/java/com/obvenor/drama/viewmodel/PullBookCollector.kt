/*
 * Copies the pull-book result into HomeDialogVM.pullBookResult: the data on success, null on
 * error, and nothing for any other state.
 */
package com.obvenor.drama.viewmodel

import com.lib.data.PullBookResult
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource as ApiResult

class PullBookCollector(private val vm: HomeDialogVM): FlowCollector<ApiResult<PullBookResult?>> {
    override suspend fun emit(value: ApiResult<PullBookResult?>) {
        if(value is ApiResult.Success){
            vm.pullBookResult.value = value.data
        }else if (value is ApiResult.Error){
            vm.pullBookResult.value = null
        }
    }
}
