package com.obvenor.drama.viewmodel

import com.lib.data.Result
import kotlinx.coroutines.flow.FlowCollector
import result.ApiResult

object ReportActivityCollector: FlowCollector<ApiResult<Result?>> {
    /**
     * The response is ignored; the report is sent for its side effect only.
     */
    override suspend fun emit(value: ApiResult<Result?>) {

    }

}
