/*
 * Holds nullable groupId, layerId and switchConf, defaulting to empty strings and zero.
 */
package com.obvenor.drama.model

data class RechargeButton(
    var groupId: String? = "",
    var layerId: String? = "",
    var switchConf: Int? = 0
)
