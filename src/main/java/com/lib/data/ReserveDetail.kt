/*
 * Holds the details of one reservable book and fetches them. ReserveDetailRequest keeps a
 * parameter map and, when invoked, passes that same map to the service's getReserveBookDetail,
 * whose response body is typed as ReserveDetail.
 */
package com.lib.data

import com.lib.http.model.BaseEntity
import com.obvenor.drama.net.RequestApiLib
import barot0.hidden.Hidden0
import barot0.modder

data class ReserveDetail(
    val bookId: String,
    val bookName: String,
    val coverWap: String,
    val introduction: String,
    val tags: List<String>?,
    var reserveStatus: Int,
    val bookShelfTime: Long?,
    val bookShelfStatus: Int,
    val reserveVideoPath: String?,
    val markNamesConnectKey: String?,
    var columnPos: String?,
    var contentPos: String?,
) {
    companion object {
        /**
         * Runs once, when the class is first initialized, handing this class and its fixed number
         * to modder and then Hidden0.
         */
        init {
            modder.registerNativesForClass(149, ReserveDetail::class.java)
            Hidden0.special_clinit_149_330(ReserveDetail::class.java)
        }
    }
}

internal class ReserveDetailRequest(private val hashMap: HashMap<String, Any>) {

    /**
     * Suspends until the service call returns, so callers must invoke it as request() from a
     * coroutine.
     */
    suspend operator fun invoke(): BaseEntity<com.lib.data.ReserveDetail> {
        return RequestApiLib.service.getReserveBookDetail(hashMap)
    }
}
