/*
 * Passes the map to the service's getConsumeHistory call and returns its BaseEntity directly,
 * adding no parameters or handling.
 */
package com.obvenor.drama.net

import com.lib.data.PurchaseRecords
import com.lib.http.model.BaseEntity
import java.util.HashMap

internal suspend fun getPurchaseRecordsRequest(map: HashMap<String, Any>): BaseEntity<PurchaseRecords> {
    return RequestApiLib.service.getConsumeHistory(map)
}
