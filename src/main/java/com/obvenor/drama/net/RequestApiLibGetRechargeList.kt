/*
 * Forwards the map unchanged to getRechargeList on the shared service and returns its BaseEntity
 * without inspecting it.
 */
package com.obvenor.drama.net

import com.lib.data.RechargeInfo
import com.lib.http.model.BaseEntity
import java.util.HashMap

internal suspend fun getRechargeListRequest(map: HashMap<String, Any>): BaseEntity<RechargeInfo> {
    return RequestApiLib.service.getRechargeList(map)
}
