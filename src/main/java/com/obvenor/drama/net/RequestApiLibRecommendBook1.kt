/*
 * Passes the map straight to service.getRecommendBook and returns the StoreData entity it gives
 * back.
 */
package com.obvenor.drama.net

import com.lib.data.StoreData
import com.lib.http.model.BaseEntity

suspend fun recommendBook(map: HashMap<String, Any>): BaseEntity<StoreData> {
    return RequestApiLib.service.getRecommendBook(map)
}
