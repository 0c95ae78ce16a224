/*
 * Turns an add-to-shelf result into view-model updates: success posts bus events and marks the
 * series as added, error sets downloadLimitLiveData to true, and loading emits nothing.
 */
package com.obvenor.drama.viewmodel

import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import resource.Resource
import kotlinx.coroutines.flow.FlowCollector

internal class AddShelfCollector(
    private val bookId: String,
    private val vm: AlbumVM,
    private val isPullBook: Boolean,
) : FlowCollector<Resource<*>> {
    override suspend fun emit(value: Resource<*>) {
        if (value is Resource.Success<*>) {
            RxBus.getDefault().post(
                BusEvent(10008)
            );
            RxBus.getDefault().post(BusEvent(10010, bookId))
            vm.updateSeries(bookId, true, null)
            // Only pull-book requests raise shelfState; nothing here sets it back to false.
            if (isPullBook) {
                vm.shelfState.value = true
            }
        } else if (value is Resource.Error<*>) {
            vm.downloadLimitLiveData.value = true
        }
    }
}
