/*
 * Holds a nullable day count and five nullable strings, all mutable, plus a read-only webPaymentVo
 * that defaults to null.
 */
package com.lib.data

data class HomePageMembershipPopUpVo(
    var blockingDays: Int?,
    var blockingDaysText: String?,
    var popUpSubTitle: String?,
    var popUpTitle: String?,
    var subscribeButtonText: String?,
    var tips: String?,
    val webPaymentVo: BillingParamsInfo? = null
)
