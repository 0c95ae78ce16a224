/*
 * Gathers the card, choice, privilege, redemption and product data for the membership center into
 * one object whose fields may all be null. Membership status is kept as a MembershipStatus ordinal
 * and starts at NoMem.
 */
package com.obvenor.drama.model.membership

import com.lib.data.RechargeInfo
import com.lib.data.membership.MembershipCardInfo
import com.lib.data.membership.MembershipStatus

// 会员中心返回实体类
data class MembershipCenterBean(
    var membershipCardInfo: MembershipCardInfo?=null,
    var membershipChoiceInfo: MembershipChoiceInfo?=null,
    var membershipPrivilegesInfo: MembershipPrivilegesInfo?=null,
    var membershipPrivilegesInfoItem: MembershipPrivilegesItem?=null,
    var membershipStatus: Int? = MembershipStatus.NoMem.ordinal,
    var pointsRedemptionInfo: PointsRedemptionInfoList?=null,
    var productInfo: RechargeInfo?=null
){
    // 是否是会员，此处付费会员，和免费会员都算
    fun isMem():Boolean{
        // Paid and free members both count; a null status or NoMem returns false, and the result
        // depends on the order of the MembershipStatus constants.
        return membershipStatus == MembershipStatus.PaidMem.ordinal || membershipStatus == MembershipStatus.FreeMem.ordinal
    }
}
