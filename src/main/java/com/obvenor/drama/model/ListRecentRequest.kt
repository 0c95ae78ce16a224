/*
 * Holds nullable paging fields that default to type 1, page 0 and size 10.
 */
package com.obvenor.drama.model

data class ListRecentRequest(
    var oldOrNewType: Int? = 1,
    var pageNo: Int? = 0,
    var pageSize: Int? = 10
)
