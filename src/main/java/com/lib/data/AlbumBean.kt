/*
 * Holds chapter unlock and recharge data, with payment options and ad settings; four unlock checks
 * on it are native external extension functions.
 */
package com.lib.data

/**
 * requestPagePos defaults to -1 and tips defaults to empty; every other field must be supplied.
 */
data class  AlbumBean (
    val rechargeType: Int , val chapterInfo: ChapterInfo ?, val price: Int, val coins: Int, val bonus: Int,
    val status: Int, val notAllowCrossTip: String, val pageTitle: String,
    val title: String, var paymentList: MutableList<BillingParamsInfo>?, val consumeType: String,
    var isPreload: Boolean, var requestPagePos: Int=-1, val firstPlaySourceVo: FirstPlaySource,
    var adLoadConf: AdLoadConf? ,
    val rechargeStyle: RechargeStyle?,
    var rechargeButton: RechargeButton?,
    val singleRowSwitch: Int,
    val unlockButtonCopy: String,
    val unlockTips: String,
    val jumpType: Int,
    val  isVipTheater : Int,//是否属于VIP 短剧
    var tips: String? ="",
)

external fun AlbumBean.isNeedShowUnlock(): Boolean

external fun AlbumBean.hasNoLock(): Boolean

external fun AlbumBean.isNoSkipUnlock(): Boolean

external fun AlbumBean.hasNoSkipUnlockTips(): Boolean
