/*
 * Runs searchBooks with the caller's map once invoked and returns the SearchBean entity without
 * changing it.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.data.SearchBean
import com.lib.http.model.BaseEntity

internal class Search(private val hashMap: HashMap<String, Any>) {

    suspend operator fun invoke(): BaseEntity<SearchBean> {
        return RequestApiLib.service.searchBooks(hashMap)
    }
}
