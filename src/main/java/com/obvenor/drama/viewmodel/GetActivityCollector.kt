/*
 * Publishes operation activities to the view model: loading clears the activity message, success
 * tags the data with fromIaaAd before storing it, and error clears operationActivities.
 */
package com.obvenor.drama.viewmodel

import com.lib.data.OperationActivities
import resource.Resource
import kotlinx.coroutines.flow.FlowCollector

internal class GetActivityCollector(
    private val vm: AlbumVM,
    private val fromIaaAd: Boolean,
) : FlowCollector<Resource<OperationActivities>> {
    override suspend fun emit(value: Resource<OperationActivities>) {
        when (value) {
            Resource.Loading -> vm.setActivityMessage("")
            is Resource.Success<OperationActivities> -> {
                // Null data skips the tag and is stored as null.
                value.data?.isFromIaaAd = fromIaaAd
                vm.operationActivities.value = value.data
            }
            is Resource.Error -> {
                vm.operationActivities.value = null
            }
        }
    }
}
