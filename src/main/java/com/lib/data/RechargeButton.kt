/*
 * Recharge button settings, with empty-string and zero defaults throughout.
 */
package com.lib.data

data class RechargeButton(
    var groupId: String? = "",
    var layerId: String? = "",
    var switchConf: Int? = 0
)
