/*
 * Passes the parameter map straight to service.getOperationActivities and returns the
 * OperationActivities entity it gives back.
 */
package com.obvenor.drama.net

import com.lib.data.OperationActivities
import com.lib.http.model.BaseEntity

suspend fun operationActivity(hashMap: HashMap<String, Any>): BaseEntity<OperationActivities> {
    return RequestApiLib.service.getOperationActivities(hashMap)
}
