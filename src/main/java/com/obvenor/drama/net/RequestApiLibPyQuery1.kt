/*
 * Passes the parameter map straight to service.queryPayment and returns the PyQueryStatus entity
 * it gives back.
 */
package com.obvenor.drama.net

import com.lib.data.PyQueryStatus
import com.lib.http.model.BaseEntity

suspend fun pyQuery(hashMap: HashMap<String, Any>): BaseEntity<PyQueryStatus> {
    return RequestApiLib.service.queryPayment(hashMap)
}
