package com.obvenor.drama.model.membership

import com.lib.data.membership.MembershipCardInfo

//个人页会员信息
data class PointsBean(
    var membershipCardInfo: MembershipCardInfo? = null,//会员卡基本信息
    var membershipChoiceInfo: MembershipChoiceInfo? = null,// 会员套餐
    var membershipPrivilegesInfoItemList: MutableList<MembershipPrivilegesItem>? = ArrayList(),
    var pointsRedemptionInfo: PointsRedemptionInfoList? = null,// 积分兑换信息
    var pointsRuleInfo: PointsRuleInfo? = null, // 积分任务信息
    var treasureBoxInfo: TreasureBoxInfo? = null //宝箱信息
)
