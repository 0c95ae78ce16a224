/*
 * Passes the body to service.submitUserFeedback and returns its BaseEntity, whose data may be
 * null.
 */
package com.obvenor.drama.net

import com.lib.http.model.BaseEntity

suspend fun feedback(body: HashMap<String, Any>): BaseEntity<Any?>{
    return RequestApiLib.service.submitUserFeedback(body)
}
