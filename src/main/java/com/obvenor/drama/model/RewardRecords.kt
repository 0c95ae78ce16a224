/*
 * Holds a list of reward records alongside its page and count fields.
 */
package com.obvenor.drama.model

data class RewardRecords(
    val current: Int,
    val pages: Int,
    val records: List<RewardRecord>,
    val size: Int,
    val total: Int,
)
