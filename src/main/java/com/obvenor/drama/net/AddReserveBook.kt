/*
 * Passes the caller's map straight to service.addReserveBook and returns its AddReserve result.
 */
package com.obvenor.drama.net

import com.lib.data.AddReserve
import com.lib.http.model.BaseEntity

internal suspend fun addReserveBook(hashMap: HashMap<String, Any>): BaseEntity<AddReserve> =
    RequestApiLib.service.addReserveBook(hashMap)
