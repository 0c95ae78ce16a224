/*
 * Forwards the map to the service's getPointsDetail call, so any exception it throws reaches the
 * caller and any result returns unchanged.
 */
package com.obvenor.drama.net

import com.lib.data.membership.PointDetailBean
import com.lib.http.model.BaseEntity
import java.util.HashMap

internal suspend fun getPointsDetailRequest(map: HashMap<String, Any>): BaseEntity<PointDetailBean> {
    return RequestApiLib.service.getPointsDetail(map)
}
