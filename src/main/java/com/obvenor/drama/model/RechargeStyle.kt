/*
 * Mutable group, layer and style type, defaulting to empty strings and zero but nullable.
 */
package com.obvenor.drama.model

data class RechargeStyle(
    var groupId: String? = "",
    var layerId: String? = "",
    var styleType: Int? = 0
)
