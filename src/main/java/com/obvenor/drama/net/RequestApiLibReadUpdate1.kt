/*
 * Passes the parameter map to service.updateReadStatus and returns its entity, whose payload is
 * untyped.
 */
package com.obvenor.drama.net

import com.lib.http.model.BaseEntity

suspend fun readUpdate(hashMap: HashMap<String, Any>): BaseEntity<Any?> {
    return RequestApiLib.service.updateReadStatus(hashMap)
}
