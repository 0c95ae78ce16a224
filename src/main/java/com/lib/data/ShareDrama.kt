/*
 * Share credit state where hasSharePrivilege and nextShareTime are mutable but the credit counts
 * are not.
 */
package com.lib.data

data class ShareDrama(
    var hasSharePrivilege: Boolean?,
    val totalShareCredits: Int?,
    val remainingShareCredits: Int?,
    var nextShareTime: Long?,
)
