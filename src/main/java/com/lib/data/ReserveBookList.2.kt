package com.lib.data

import com.lib.data.RecentlyBean
import com.lib.http.model.BaseEntity

/**
 * The map is kept by reference, so edits made before invoke change the query.
 */
internal class ReserveBookList(private val hashMap: HashMap<String, Any>) {

    suspend operator fun invoke(): BaseEntity<RecentlyBean> {
        return RequestApiLib.service.getReserveBookList(hashMap)
    }
}
