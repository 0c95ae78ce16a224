/*
 * Drains a response flow without reacting to any value, whether success or failure.
 */
package com.obvenor.drama.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import resource.Resource as NetResult

object PushOpenCollector : FlowCollector<NetResult<*>> {
    override suspend fun emit(value: NetResult<*>) {}
}
