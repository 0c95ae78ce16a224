/*
 * Passes the parameter map straight to service.reportOperation and returns the Result entity it
 * gives back.
 */
package com.obvenor.drama.net

import com.lib.data.Result
import com.lib.http.model.BaseEntity

suspend fun operationReport(hashMap: HashMap<String, Any>): BaseEntity<Result> {
    return RequestApiLib.service.reportOperation(hashMap)
}
