package com.lib.data

import app.preferences.AppPreferences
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
        // The default styleVersion 0 and any unlisted value fall to L6; L3 is never returned.
        return when (styleVersion) {
            -1 -> RechargeUiGroup.L1
            1 -> RechargeUiGroup.L2
            2 -> RechargeUiGroup.L4
            3 -> RechargeUiGroup.L5
            else -> RechargeUiGroup.L6
        }
    }

    // Logged-in users may switch gear during membership; logged-out users may not.
    val isCanSwitchGearDuringMem: Boolean
        get() = AppPreferences.loginStatus
}
