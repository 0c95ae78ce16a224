/*
 * Handles a shelf-delete result: success posts bus event 10008, then 10009 with the id list, and
 * calls updateSeries with false; error sets downloadLimitLiveData to false, and loading is
 * ignored.
 */
package com.obvenor.drama.viewmodel

import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import resource.Resource
import java.util.ArrayList
import kotlinx.coroutines.flow.FlowCollector

internal class DeleteShelfBookByNetCollector(
    private val bookIds: ArrayList<String>?,
    private val vm: AlbumVM,
) : FlowCollector<Resource<*>> {
    override suspend fun emit(value: Resource<*>) {
        when (value) {
            Resource.Loading -> Unit
            is Resource.Success<*> -> {
                RxBus.getDefault().post(
                    BusEvent(10008)
                )
                RxBus.getDefault().post(BusEvent(10009, bookIds))
                (bookIds?.get(0)?.let {
                    vm.updateSeries(it, false, null)
                })
            }

            is Resource.Error<*> -> {
                vm.downloadLimitLiveData.value = false
            }
        }
    }
}
