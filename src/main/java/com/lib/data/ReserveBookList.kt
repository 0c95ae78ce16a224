/*
 * Holds a nullable list of reserved StoreItem books and a request that fetches them with
 * caller-supplied parameters.
 */
package com.lib.data

import com.lib.http.model.BaseEntity
import com.obvenor.drama.net.RequestApiLib

data class ReserveBookList (
    val reserveBookList: List<StoreItem>?
    )

internal class ReserveBookListRequest(private val hashMap: HashMap<String, Any>) {

    /**
     * Suspends on the service call with the constructor's map passed as is, and returns a
     * BaseEntity wrapping RecentlyBean.
     */
    suspend operator fun invoke(): BaseEntity<RecentlyBean> {
        return RequestApiLib.service.getReserveBookList(hashMap)
    }
}
