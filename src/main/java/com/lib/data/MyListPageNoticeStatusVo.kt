/*
 * Immutable pair of non-null counts, both required because neither has a default.
 */
package com.lib.data

data class MyListPageNoticeStatusVo(val newUserCount: Int, val totalCount: Int)
