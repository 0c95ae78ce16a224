package com.obvenor.drama.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

/**
 * Holds no state, so this one instance serves every share report.
 */
object ReportShareInfoCollector : FlowCollector<Resource<Any>> {
    // The report result is ignored.
    override suspend fun emit(value: Resource<Any>) {
    }
}
