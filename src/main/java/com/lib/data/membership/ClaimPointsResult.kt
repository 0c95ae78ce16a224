/*
 * Mutable, nullable holder for one points-claim outcome.
 */
package com.lib.data.membership

/**
 * claimResult defaults to 4 when absent.
 */
data class ClaimPointsResult(
    var claimDesc: String? = "",
    var claimPoint: Int? = 0,
    var claimResult: Int? = 4
)
