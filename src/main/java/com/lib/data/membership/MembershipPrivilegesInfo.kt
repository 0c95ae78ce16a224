/*
 * Groups privilege lists per member type, with optional UiTest info defaulting to null.
 */
package com.lib.data.membership

import com.lib.data.MembershipUiTestInfo

data class MembershipPrivilegesInfo(
    var privilegesInMembershipHomeList: List<PrivilegesInMembershipItem>?,
    val membershipUiTestInfo : MembershipUiTestInfo? = null,
) {
}
