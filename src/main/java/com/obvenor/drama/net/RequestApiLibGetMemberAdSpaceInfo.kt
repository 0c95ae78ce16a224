/*
 * Forwards the caller's map to the service's loadInfo call and returns the resulting BaseEntity as
 * received, catching nothing.
 */
package com.obvenor.drama.net

import com.lib.data.membership.MembershipAdSpaceResult
import com.lib.http.model.BaseEntity
import java.util.HashMap

internal suspend fun getMemberAdSpaceInfoRequest(map: HashMap<String, Any>): BaseEntity<MembershipAdSpaceResult> {
    return RequestApiLib.service.loadInfo(map)
}
