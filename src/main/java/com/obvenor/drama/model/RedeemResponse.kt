package com.obvenor.drama.model

/**
 * exchangeCode and exChangeCode are separate properties differing only in letter case; neither is
 * filled from the other.
 */
data class RedeemResponse(
    var award: Int, // 奖励
    var awardExpireDate: Long, // 过期时间
    var awardType: Int, // 奖励类型
    var buttonJumpUrl: String, // 跳转URL
    var buttonType: Int, // 跳转类型
    var buttonContext: String, // 按钮内容
    var exchangeCode: String, // 兑换码
    var exchangeResult: Int, // 兑换是否成功
    var exchangeResultContext: String,
    var exChangeCode: String // 兑换码
)
