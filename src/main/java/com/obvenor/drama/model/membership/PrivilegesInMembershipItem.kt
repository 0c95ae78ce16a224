package com.obvenor.drama.model.membership

/**
 * 会员权益
 *
 */
data class PrivilegesInMembershipItem(
    var memberType: Int? = 0,
    var membershipPrivilegesInfoItemList: List<MembershipPrivilegesItem>?
)
