/*
 * Holds one page of RewardRecord entries together with the paging counts current, pages, size and
 * total, all required and read-only.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

data class RewardRecords(
    val current: Int,
    val pages: Int,
    val records: List<RewardRecord>,
    val size: Int,
    val total: Int
) {
    companion object {
        init {
            modder.registerNativesForClass(154, RewardRecords::class.java)
            Hidden0.special_clinit_154_160(RewardRecords::class.java)
        }
    }
}
