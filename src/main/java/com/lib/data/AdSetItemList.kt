/*
 * Describes one ad set; its layer and group fields are nullable and default to empty.
 */
package com.lib.data

data class AdSetItemList(
    val adName: String,
    val adSetId: Int,
    val advertisingUnitId: String?,
    val layerId: String? = "",
    val layerName: String? = "",
    val groupId: String? = "",
    val groupName: String? = "",
    val position: Int
)
