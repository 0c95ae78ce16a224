/*
 * Paging request whose nullable fields default to type 1, page 0 and size 10.
 */
package com.lib.data

data class ListRecentRequest(
    var oldOrNewType: Int? = 1,
    var pageNo: Int? = 0,
    var pageSize: Int? = 10
)
