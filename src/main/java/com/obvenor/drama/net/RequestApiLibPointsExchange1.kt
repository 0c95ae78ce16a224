/*
 * Passes the parameter map straight to service.exchangePoints and returns the PointsExchangeResult
 * entity it gives back.
 */
package com.obvenor.drama.net

import com.lib.data.membership.PointsExchangeResult
import com.lib.http.model.BaseEntity

suspend fun pointsExchange(hashMap: HashMap<String, Any>): BaseEntity<PointsExchangeResult> {
    return RequestApiLib.service.exchangePoints(hashMap)
}
