package com.obvenor.drama.dialog

import kotlinx.coroutines.flow.FlowCollector

import resource.Resource as ApiResult

/**
 * Each emitted result is discarded, so callers get no success or failure feedback.
 */
object SignInCollector : FlowCollector<ApiResult<Any?>> {
    // The sign-in response is not used.
    override suspend fun emit(value: ApiResult<Any?>) {

    }
}
