/*
 * Forwards the map to deleteRecentlyBatch; unlike deleteBatchShelfRequest, the type argument is
 * non-null Any.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.http.model.BaseEntity

suspend fun deleteBatchShelfRecentlyRequest(param: HashMap<String, Any>): BaseEntity<Any> =
  RequestApiLib.service.deleteRecentlyBatch(param)
