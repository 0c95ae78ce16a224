/*
 * Passes the map to service.getTheater and returns its StoreData result unchanged.
 */
package com.obvenor.drama.net

import com.lib.data.StoreData
import com.lib.http.model.BaseEntity

internal suspend fun channel(hashMap: HashMap<String, Any>): BaseEntity<StoreData> =
    RequestApiLib.service.getTheater(hashMap)
