/*
 * Takes no parameters, suspends on the service's getReserveBook call and returns its BaseEntity as
 * is.
 */
package com.obvenor.drama.net

import com.lib.data.ReserveBookList
import com.lib.http.model.BaseEntity

internal suspend fun getReserveBookListRequest(): BaseEntity<ReserveBookList> {
    return RequestApiLib.service.getReserveBook()
}
