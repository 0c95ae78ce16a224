/*
 * Carries a points-claim outcome; each field is nullable and has a default value.
 */
package com.obvenor.drama.model.membership

data class ClaimPointsResult(
    var claimDesc: String? = "",
    var claimPoint: Int? = 0,
    var claimResult: Int? = 4,
)
