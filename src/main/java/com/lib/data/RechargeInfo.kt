/*
 * Describes a recharge page's content and payment options, and every field has a default, so
 * partial data still constructs. getRechargeUiType maps styleVersion to a layout group.
 * isCanSwitchGearDuringMem combines login state with a suspendRequest lookup.
 */
package com.lib.data

import com.lib.data.membership.CoinsExchangeSubVo

data class RechargeInfo(
    var type: String? = null,
    var name: String? = null,
    val qA: String? = null,
    val showRechargeStay: Int = 0,
    val showStyle: Int = 0,
    var paymentList: List<BillingParamsInfo>? = null,
    var purchaseSceneType: String? = null,
    var isVipTheater: Int = 0,
    var specialGearVo: SpecialGearVo? = null,
    val subscribeGearList: List<BillingParamsInfo>? = null,
    var subscribeCaption: String? = null,
    var bannerSpecialVo: RechargeBannerSpecial? = null,
    var rechargeButton: RechargeButton? = null,
    var singleRowSwitch: Int = 0,
    var styleVersion: Int = 0,
    val title: String? = null,
    val tips: String? = null,
    val localFailTip: String? = null,
    val pageTitle: String? = null,
    val rechargePopUp: RechargePopUp? = null,
    var visitCheckpointInfo: PyaListVisitCheckpointInfo? = null,
    val coinsExchangeSubVo: CoinsExchangeSubVo? = null,
    val onceVipInfo: OnceVipInfo? = null,
    val buttonShowType: Int? = null,
    var coinsFoldUp: Int? = null,
) {

    fun getRechargeUiType(): RechargeUiGroup {
        // Any unlisted value, including the default 0, falls to L6. For example, 2 gives L4 and -1
        // gives L1.
        return when (styleVersion) {
            -1 -> RechargeUiGroup.L1
            1 -> RechargeUiGroup.L2
            2 -> RechargeUiGroup.L4
            3 -> RechargeUiGroup.L5
            else -> RechargeUiGroup.L6
        }
    }

    fun isCanSwitchGearDuringMem(): Boolean {
        // Elvis binds tighter than &&, so a logged-out, non-authorized user gets false. Otherwise
        // the result is the entry's apply() result, or true when the entry is missing or returns
        // null.
        return (LoginHelper.isLogin || LoginHelper.isWxGzhOauth()) && suspendRequest[SusType.CAN_SWITCH_GEAR_DURING_MEM]?.apply()
            ?: true
    }
}
