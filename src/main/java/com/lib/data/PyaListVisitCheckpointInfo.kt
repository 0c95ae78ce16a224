/*
 * Every field is a nullable var with a default, so construction with no arguments works.
 */
package com.lib.data

data class PyaListVisitCheckpointInfo(
    var needReport: Int? = 0,
    var webPaymentVo: BillingParamsInfo? = null,
    var showVisitCheckpoint :Int?=0,
    var todayFirstVisitCheckpoint :Int? =0,
    var triggerCheckpointMills:Int? =0,
)
