/*
 * Gathers each membership center section into one mutable object and derives membership from
 * membershipStatus, which is stored as a MembershipStatus ordinal.
 */
package com.lib.data.membership

import com.lib.data.RechargeInfo

/**
 * 会员中心bean
 */
data class MembershipCenterBean(
    var membershipCardInfo: MembershipCardInfo? = null,
    var membershipChoiceInfo: MembershipChoiceInfo? = null,
    var membershipPrivilegesInfo: MembershipPrivilegesInfo? = null,
    var membershipPrivilegeList: MutableList<MembershipPrivilegesItem>? = null, //会员权益列表
    var membershipStatus: Int? = MembershipStatus.NoMem.ordinal,
    var pointsRedemptionInfo: PointsRedemptionInfoList? = null,
    var productInfo: RechargeInfo? = null, //付费信息
    var userCenterBubbleInfo: UserCenterButtonInfo? = null,
    var membershipReservedInfo: MembershipReserveInfo? = null, //预留档位信息
) {
    //是否是会员
    val isMem: Boolean
        get() = when (membershipStatus) {
            // A null status or NoMem gives false, so a fresh bean reports non-member; reordering
            // MembershipStatus would change the result.
            MembershipStatus.IsMem.ordinal,
            MembershipStatus.WillMem.ordinal -> true
            else -> false
        }
}
