/*
 * Pairs two non-null counts, newUserCount and totalCount, both plain Int.
 */
package com.lib.data

data class PushCountVo(
    val newUserCount: Int,
    val totalCount: Int
)
