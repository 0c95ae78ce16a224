/*
 * Consumes the boolean results of the token request and discards them without any action.
 */
package com.obvenor.drama.viewmodel

import resource.Resource as ApiResult
import kotlinx.coroutines.flow.FlowCollector

object SendGooglePlayTokenCollector : FlowCollector<ApiResult<Boolean>> {
    override suspend fun emit(value: ApiResult<Boolean>) {
        // The response is not used.
    }

}
