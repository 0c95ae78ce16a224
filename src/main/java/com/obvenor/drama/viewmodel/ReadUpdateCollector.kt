package com.obvenor.drama.viewmodel

import resource.Resource
import kotlinx.coroutines.flow.FlowCollector

/** Resets readState on success. The result itself is unused. */
internal class ReadUpdateCollector(private val vm: AlbumVM) : FlowCollector<Resource<Any?>> {
    override suspend fun emit(value: Resource<Any?>) {
        when (value) {
            // Loading and Error keep the current readState.
            Resource.Loading -> Unit
            is Resource.Error -> Unit
            is Resource.Success -> vm.readType = 0
        }
    }
}
