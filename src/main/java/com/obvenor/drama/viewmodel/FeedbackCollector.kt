/*
 * Consumes each feedback request result without acting on it.
 */
package com.obvenor.drama.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import resource.Resource as ApiResult

object FeedbackCollector : FlowCollector<ApiResult<*>> {
    override suspend fun emit(value: ApiResult<*>) {

    }
}
