package com.obvenor.drama.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

/**
 * Holds no state, so this one instance serves every activity report.
 */
object ReportActivityCollector : FlowCollector<Resource<Any>> {
    // The report result is ignored.
    override suspend fun emit(value: Resource<Any>) {
    }
}
