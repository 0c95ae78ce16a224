/*
 * Singleton FlowCollector that drops every emitted result, so collecting with it just runs the
 * flow.
 */
package com.obvenor.drama.fragment

import kotlinx.coroutines.flow.FlowCollector
import resource.Resource as ApiResult

internal object ReadUpdateCollector : FlowCollector<ApiResult<*>> {
  public open suspend fun `handle`(it: ApiResult<*>) {
    // The response is not used.
  }

  public override suspend fun emit(`value`: ApiResult<*>): Unit = `handle`(value)
}
