/*
 * Mirrors an end-recommend request into endRecommend: success stores the data, which may itself be
 * null, error clears it to null, and loading leaves the current value untouched.
 */
package com.obvenor.drama.viewmodel

import com.lib.data.EndRecommend
import resource.Resource
import kotlinx.coroutines.flow.FlowCollector

internal class GetEndRecommendCollector(
    private val vm: AlbumVM,
) : FlowCollector<Resource<EndRecommend?>> {
    override suspend fun emit(value: Resource<EndRecommend?>) {
        when (value) {
            Resource.Loading -> Unit
            is Resource.Success -> {
                vm.endRecommend.value = value.data
            }

            is Resource.Error<*> -> {
                vm.endRecommend.value = null
            }
        }
    }
}
