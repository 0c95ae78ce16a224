/*
 * Immutable lottery entry; all five fields are non-null and required, with no defaults.
 */
package com.lib.data

data class LotteryIndex(val content: String, val index: Int, val rewards: Int, val spendCoins: Int, val title: String)
