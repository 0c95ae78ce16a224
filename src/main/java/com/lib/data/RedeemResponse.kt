/*
 * Holds the result of redeeming an exchange code; every field is mutable and non-null, and
 * exchangeCode and exChangeCode are separate fields.
 */
package com.lib.data

data class RedeemResponse(
    var award: Int,
    var awardExpireDate: Long,
    var awardType: Int,
    var buttonJumpUrl: String,
    var buttonType: Int,
    var buttonContext: String,  //领取按钮展示文案
    var exchangeCode: String,
    var exchangeResult: Int,
    var exchangeResultContext: String,
    var exChangeCode:String
)
