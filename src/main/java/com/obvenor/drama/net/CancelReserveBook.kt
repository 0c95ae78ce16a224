/*
 * Passes the map to service.deleteBatchReserveBook and returns its CancelReserve result unchanged.
 */
package com.obvenor.drama.net

import com.lib.data.CancelReserve
import com.lib.http.model.BaseEntity

internal suspend fun cancelReserveBook(hashMap: HashMap<String, Any>): BaseEntity<CancelReserve> {
    return RequestApiLib.service.deleteBatchReserveBook(hashMap)
}
