/*
 * Describes one privilege with an icon, a jump link and text, and a title. Type defaults to
 * PrivilegeType.NONE's value, and both integer flags default to zero.
 */
package com.lib.data.membership

data class MembershipPrivilegesItem(
    var iconUrl: String? = "",
    var jumpUrl: String? = "",
    var jumpText: String? = "",
    var privilegeTitle: String? = "",
    var type: Int = PrivilegeType.NONE.getType(),
    var showPrivilege: Int = 0,
    var importantFlag: Int = 0,
) {

}
