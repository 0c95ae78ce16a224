package com.obvenor.drama.viewmodel

import com.lib.data.Result
import kotlinx.coroutines.flow.FlowCollector
import result.NetResult

object ReportActivityCollector : FlowCollector<NetResult<Result>> {
    /**
     * Every result, success or failure, is discarded.
     */
    override suspend fun emit(value: NetResult<Result>) {
    }
}
