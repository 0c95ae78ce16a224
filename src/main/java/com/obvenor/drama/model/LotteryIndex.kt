/*
 * Holds an immutable lottery entry whose five fields are all required, non-null and without
 * defaults.
 */
package com.obvenor.drama.model

data class LotteryIndex(
    val content: String,
    val index: Int,
    val rewards: Int,
    val spendCoins: Int,
    val title: String
)
