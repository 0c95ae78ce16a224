/*
 * Holds one reward entry: coins, remaining amount, time strings and expiry flags, all read-only.
 */
package com.obvenor.drama.model

data class RewardRecord(
    val coins: Int,
    val ctime: String,
    val descr: String,
    val endTime: String,
    val expired: Boolean,
    val id: Int,
    val lastSevenDayExpired: Boolean,
    val remain: Int,
    val watchPointDisplay: String
)
