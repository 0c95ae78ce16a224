package com.lib.data

import com.lib.http.model.BaseEntity

/**
 * The map is kept by reference, so edits made before invoke alter the request.
 */
internal class ReserveDetail(private val hashMap: HashMap<String, Any>) {

    suspend operator fun invoke(): BaseEntity<com.lib.data.ReserveDetail> {
        return RequestApiLib.service.getReserveBookDetail(hashMap)
    }
}
