/*
 * Immutable pair of an award amount and an integer status.
 */
package com.obvenor.drama.model

data class SubDailyReceive(
    val award: Int,
    val status: Int,
)
