/*
 * Sends the caller's map to the service's getRechargeRecords call and returns the BaseEntity it
 * yields, untouched.
 */
package com.obvenor.drama.net

import com.lib.data.RechargeRecords
import com.lib.http.model.BaseEntity
import java.util.HashMap

internal suspend fun getRechargeRecordsRequest(map: HashMap<String, Any>): BaseEntity<RechargeRecords> {
    return RequestApiLib.service.getRechargeRecords(map)
}
