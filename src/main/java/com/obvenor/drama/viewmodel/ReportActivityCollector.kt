package com.obvenor.drama.viewmodel

import com.lib.data.Result
import resource.Resource
import kotlinx.coroutines.flow.FlowCollector

/**
 * Single shared collector for the activity report. The result is ignored.
 */
internal object ReportActivityCollector : FlowCollector<Resource<Result>> {
    /**
     * The object holds no state, so one instance can serve concurrent collections. Emissions are
     * drained so the request completes.
     */
    override suspend fun emit(value: Resource<Result>) {}
}
