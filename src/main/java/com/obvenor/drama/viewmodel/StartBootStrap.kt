/*
 * Runs the bootstrap use case and reports success or failure to a callback.
 */
package com.obvenor.drama.viewmodel

import com.obvenor.drama.usecase.BootStrapUseCase
import resource.Resource as ApiResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

suspend fun startBootStrap(callback: (Boolean) -> Unit) {
    // Only the first emission counts, and first() throws if the flow ends without emitting
    // anything.
    val isSuccess = BootStrapUseCase().execute().map {
        it is ApiResult.Success
    }.first()

    callback(isSuccess)
}
