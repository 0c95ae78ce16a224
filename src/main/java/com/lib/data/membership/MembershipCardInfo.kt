package com.lib.data.membership

import com.lib.data.ShareDrama

/**
 * The member card at the top of the membership center: the user's name and avatar, state
 * (a MembershipStatus ordinal), expiry, points and what sharing the card sends (shareId is
 * reported after a successful share) and whether today's points were claimed.
 */
data class MembershipCardInfo(
    var nickName: String? = null,
    var avatarUrl: String? = null,
    var membershipTitle: String? = null,
    var membershipStatus: Int? = MembershipStatus.NoMem.ordinal,
    var memberType: Int? = null,
    var memberExpireTimeStamp: Long? = null,
    var points: Int? = null,
    var hitNewPointsUI: Boolean? = null,
    var membershipCardShareLink: String? = null,
    var membershipCardShareDescription: String? = null,
    var shareApps: List<String>? = null,
    var shareMembershipCardInfo: ShareDrama? = null,
    var shareId: String? = null,
    var claimedPoints: Boolean? = null,
) {
    /** A paid or free member (the card's member states). */
    val isMem: Boolean
        get() = membershipStatus == MembershipStatus.PaidMem.ordinal ||
            membershipStatus == MembershipStatus.FreeMem.ordinal
}
