package com.obvenor.drama.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Single shared collector for the activity report. The result is ignored, so it takes any result
 * type the report flows give (Resource, ApiResult, NetResult of Result).
 */
object ReportActivityCollector : FlowCollector<Any?> {
    /**
     * The object holds no state, so one instance can serve concurrent collections. Emissions are
     * drained so the request completes.
     */
    override suspend fun emit(value: Any?) {}
}
