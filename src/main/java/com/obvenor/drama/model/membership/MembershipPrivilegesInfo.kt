/*
 * Wraps a single nullable, reassignable list of PrivilegesInMembershipItem entries, with no
 * default value.
 */
package com.obvenor.drama.model.membership

data class MembershipPrivilegesInfo(
    var privilegesInMembershipHomeList : List<PrivilegesInMembershipItem>?
)
