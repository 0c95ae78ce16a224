/*
 * Holds three nullable strings (icon URL, jump URL and title), each defaulting to empty.
 */
package com.obvenor.drama.model.membership

data class MembershipPrivilegesItem(
    var iconUrl: String? = "",
    var jumpUrl: String? = "",
    var privilegeTitle: String? = ""
)
