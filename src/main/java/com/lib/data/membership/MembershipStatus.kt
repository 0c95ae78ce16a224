package com.lib.data.membership

/**
 * Membership states as the server sends them: the ordinal is the value compared with the
 * membershipStatus fields.
 */
enum class MembershipStatus {
    NoMem,
    PaidMem,
    FreeMem,
    Expired,
    IsMem,
    WillMem
}
