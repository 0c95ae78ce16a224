/*
 * Forwards the map to deleteBatch, with BaseEntity's type argument declared nullable.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.http.model.BaseEntity

suspend fun deleteBatchShelfRequest(param: HashMap<String, Any>): BaseEntity<Any?> =
  RequestApiLib.service.deleteBatch(param)
