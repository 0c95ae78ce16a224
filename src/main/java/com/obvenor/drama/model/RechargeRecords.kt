/*
 * Holds one page of records with its page index, page count, page size and total.
 */
package com.obvenor.drama.model

data class RechargeRecords(
    val current: Int,
    val pages: Int,
    val records: List<Record>,
    val size: Int,
    val total: Int
)
