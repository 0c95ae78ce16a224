/*
 * Forwards the request body to RequestApiLib.service.deleteBatch and returns its BaseEntity result
 * untouched.
 */
package com.obvenor.drama.net

import com.lib.http.model.BaseEntity

suspend fun deleteBatchShelfRequest(body: HashMap<String, Any>): BaseEntity<Any?>{
    return RequestApiLib.service.deleteBatch(body)
}
