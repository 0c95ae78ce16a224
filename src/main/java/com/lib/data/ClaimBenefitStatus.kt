package com.lib.data

/** Results of claiming a shared benefit link. */
enum class ClaimBenefitStatus(val value: Int) {
    SUCCESS(0),
    ALREADY_CLAIMED(1),
    LINK_EXPIRED(2),
    LINK_REDEEM_LIMIT_REACHED(3),
    SAME_PERSON(4),
    MEMBERSHIP_POINTS(5)
}
