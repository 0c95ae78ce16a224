/*
 * Holds a user's profile, balances, membership and attribution data as a plain data class. Unlike
 * Attribution, it is not Parcelable, even though it embeds AttributionPubParam.
 */
package com.lib.data

import com.lib.data.membership.MembershipCenterBean

/**
 * Nullable String and object fields default to null and may be left out. Every Int field,
 * including the nullable isVip, memberType and loginStatus, has no default and must be passed, as
 * must attributionPubParam. Fields named like flags, such as isVip and isExVip, hold Int values.
 */
data class BasicUserInfo(
    var about: String? = null,
    var address: String? = null,
    var avatar: String? = null,
    var bonus: Int,
    var coins: Int,
    var country: String? = null,
    var email: String? = null,
    var followCount: Int,
    var fullName: String? = null,
    var gender: String? = null,
    val isVip: Int?,
    var lastLoginTime: String? = null,
    var lastSevenDayExpireBonus: String? = null,
    var location: String? = null,
    var nickname: String? = null,
    var pseudonym: String? = null,
    var realName: String? = null,
    var revenue: Int,
    var revenueDisplay: String? = null,
    var servicePeriod: Int,
    var state: String? = null,
    var subscribeCaption: String? = null,
    val subscribeInfo: SubscribeInfo? = null,
    val subscribeList: List<BillingParamsInfo>? = null,
    val token: String? = null,
    var uid: Int,
    var visitorCount: Int,
    var attributionPubParam: AttributionPubParam,
    val isExVip: Int,
    val isSubCoinVip: Int,
    val taskReceiveCoins: Int,
    val taskReceiveStatus: Int,
    val receivePoints: Int,
    val redeemShowSwitch: Int,
    val memberType: Int?,
    val loginStatus: Int?,
    val persona: String? = null,
    var membershipInfo: MembershipCenterBean? = null,
    var activityCenterInfo: ActivityCenterInfo? = null,
    val membershipUiTestInfo: MembershipUiTestInfo? = null,
    val  homePageStyle: Int

)
