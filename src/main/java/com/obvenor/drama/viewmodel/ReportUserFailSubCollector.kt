/*
 * Forwards every emitted resource, including loading and error states, unchanged into the view
 * model's userFailSubResult.
 */
package com.obvenor.drama.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

class ReportUserFailSubCollector(private val vm: AlbumVM) : FlowCollector<Resource<Any>> {
    override suspend fun emit(value: Resource<Any>) {
        vm.userFailSubResult.setValue(value)
    }
}
