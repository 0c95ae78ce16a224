/*
 * Holds one page of point records, with the counters current, pages, size and total.
 */
package com.lib.data.membership

data class PointDetailBean(
    var records: List<PointItem>,
    val current: Int,
    val pages: Int,
    val size: Int,
    val total: Int
) {}
