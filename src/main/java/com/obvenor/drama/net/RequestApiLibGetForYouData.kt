/*
 * Suspends on the service's getRecommendChannel call, passing the caller's map through and
 * returning its BaseEntity unchanged.
 */
package com.obvenor.drama.net

import com.lib.data.ForYouData
import com.lib.http.model.BaseEntity
import java.util.HashMap

internal suspend fun getForYouDataRequest(map: HashMap<String, Any>): BaseEntity<ForYouData> {
    return RequestApiLib.service.getRecommendChannel(map)
}
