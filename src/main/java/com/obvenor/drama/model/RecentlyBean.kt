/*
 * One page of RecentlyRecord items plus paging counters and remainNumber.
 */
package com.obvenor.drama.model

data class RecentlyBean(
    val current: Int,
    val pages: Int,
    val size: Int,
    val total: Int,
    val records: List<RecentlyRecord>,
    val remainNumber: String,
)
