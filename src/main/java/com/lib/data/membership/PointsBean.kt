/*
 * Aggregates the membership page sections as nullable parts, most of which default to null. The
 * privilege list defaults to a new empty ArrayList. taskReceiveStatus has no default, so every
 * construction must pass it.
 */
package com.lib.data.membership

data class PointsBean(
    var membershipCardInfo: MembershipCardInfo? = null,
    var membershipChoiceInfo: MembershipChoiceInfo? = null,
    var membershipPrivilegesInfoItemList: List<MembershipPrivilegesItem>? = ArrayList(),
    var pointsRedemptionInfo: PointsRedemptionInfoList? = null,
    var pointsRuleInfo: PointsRuleInfo? = null,
    var treasureBoxInfo: TreasureBoxInfo? = null,
    var membershipReservedInfo: MembershipReserveInfo? = null,
    val taskReceiveStatus: Int
) {
}
