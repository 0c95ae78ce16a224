/*
 * Holds share reward counters, where only onlyText is mutable and shareApps defaults to null.
 */
package com.lib.data

data class ShareAward(
    val coins: Int?,
    val lastText: String?,
    val status: Int?,
    val taskId: Int?,
    val times: Int?,
    val totalTimes: Int?,
    var onlyText: Boolean?,
    val shareApps: List<String>? = null,
)
