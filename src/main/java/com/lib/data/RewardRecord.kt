/*
 * Describes one coin reward: its amount, remaining coins, times kept as strings and expiry flags.
 * Every field is required and read-only.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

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
) {
    companion object {
        init {
            modder.registerNativesForClass(153, RewardRecord::class.java)
            Hidden0.special_clinit_153_240(RewardRecord::class.java)
        }
    }
}
