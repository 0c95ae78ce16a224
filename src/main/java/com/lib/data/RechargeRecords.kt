/*
 * Holds one page of recharge Record entries with paging counters.
 */
package com.lib.data

data class RechargeRecords(
    val current: Int,
    val pages: Int,
    val records: List<Record>,
    val size: Int,
    val total: Int
)
