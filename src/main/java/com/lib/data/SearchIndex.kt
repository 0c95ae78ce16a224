/*
 * Loads the search index via getSearchIndex, which takes no input, and returns a SearchBean
 * entity.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.data.SearchBean
import com.lib.http.model.BaseEntity

internal class SearchIndex {

    suspend operator fun invoke(): BaseEntity<SearchBean> {
        return RequestApiLib.service.getSearchIndex()
    }
}
