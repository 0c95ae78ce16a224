/*
 * A flow collector that accepts every emitted data state and discards it, so collecting with it
 * only runs the flow.
 */
package com.obvenor.drama.activity

import kotlinx.coroutines.flow.FlowCollector
import resource.Resource as DataState

/**
 * readUpdate 结果的收集器，不做处理
 */
object ReadUpdateCollector : FlowCollector<DataState<out Any?>> {
    override suspend fun emit(value: DataState<out Any?>) {
    }
}
