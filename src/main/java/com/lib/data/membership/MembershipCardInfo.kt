package com.lib.data.membership

import com.lib.data.ShareDrama

/**
 * The member card at the top of the membership center: the user's name and avatar, state
 * (a MembershipStatus ordinal), expiry, points and what sharing the card sends.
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
)
