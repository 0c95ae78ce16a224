/*
 * Hands the caller's map to getPointsIndex on the service and returns the BaseEntity exactly as
 * the call yields it.
 */
package com.obvenor.drama.net

import com.lib.data.membership.PointsBean
import com.lib.http.model.BaseEntity
import java.util.HashMap

internal suspend fun getPointsBeanRequest(map: HashMap<String, Any>): BaseEntity<PointsBean> {
    return RequestApiLib.service.getPointsIndex(map)
}
