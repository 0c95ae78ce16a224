/*
 * Suspending pass-through that sends the body to service.getAttributionConfig and returns its
 * BaseEntity unchanged.
 */
package com.obvenor.drama.net

import com.lib.data.AttributionPubParamResult
import com.lib.http.model.BaseEntity

suspend fun getAttributionConfig(body: HashMap<String, Any>): BaseEntity<AttributionPubParamResult?>{
    return RequestApiLib.service.getAttributionConfig(body)
}
