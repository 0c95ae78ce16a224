/*
 * Describes one ad set entry; the layer and group fields default to empty strings, while
 * advertisingUnitId is nullable but must be passed.
 */
package com.obvenor.drama.model

data class AdSetItemList(
    val adName: String,
    val adSetId: Int,
    val advertisingUnitId: String?,
    val layerId:String? = "",
    val layerName:String? = "",
    val groupId:String? = "",
    val groupName:String? = "",
    val position: Int
)
