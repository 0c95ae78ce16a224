/*
 * Pairs a member type, which defaults to zero, with its nullable privilege list, which has no
 * default.
 */
package com.lib.data.membership

data class PrivilegesInMembershipItem(
    var memberType: Int? = 0,
    var membershipPrivilegesInfoItemList: List<MembershipPrivilegesItem>?,
) {
}
