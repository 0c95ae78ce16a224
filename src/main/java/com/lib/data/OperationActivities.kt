/*
 * Bundles an optional activity list with unlock tips and an isFromIaaAd flag.
 */
package com.lib.data

data class OperationActivities(
    val activityList: List<OperationActivity>? = null,
    val unlockTips: String?,
    var isFromIaaAd: Boolean = false,
)
