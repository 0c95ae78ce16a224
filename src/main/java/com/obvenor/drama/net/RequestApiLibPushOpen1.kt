/*
 * Passes the parameter map to service.updateUserProfile and returns its entity, whose payload is
 * untyped.
 */
package com.obvenor.drama.net

import com.lib.http.model.BaseEntity

suspend fun pushOpen(hashMap: HashMap<String, Any>): BaseEntity<Any?> {
    return RequestApiLib.service.updateUserProfile(hashMap)
}
