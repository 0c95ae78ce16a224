/*
 * Holds the text of a retention pop-up; webPaymentVo is mutable and defaults to null, so it can be
 * set after construction.
 */
package com.lib.data

data class RechargeRetentionPopUpVo(
    val subBottomCopy: String?,
    var webPaymentVo: BillingParamsInfo? = null,
    val tips: String?,
    val subscribeButtonText: String?,
    val popUpTitle: String?,
    val popUpSubTitle: String?)
