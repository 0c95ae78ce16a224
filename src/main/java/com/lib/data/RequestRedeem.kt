/*
 * Sends the caller's map, held by reference until invoke runs, to exchangeRedeem and returns its
 * RedeemResponse entity.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.data.RedeemResponse
import com.lib.http.model.BaseEntity

internal class RequestRedeem(private val hashMap: HashMap<String, Any>) {

    suspend operator fun invoke(): BaseEntity<RedeemResponse> {
        return RequestApiLib.service.exchangeRedeem(hashMap)
    }
}
