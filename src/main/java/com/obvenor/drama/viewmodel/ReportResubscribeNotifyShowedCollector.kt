/*
 * Consumes each result of the resubscribe-notice shown report without acting on it.
 */
package com.obvenor.drama.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import resource.Resource as ApiResult

object ReportResubscribeNotifyShowedCollector : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {
    }
}
