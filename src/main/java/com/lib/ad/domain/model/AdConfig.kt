package com.lib.ad.domain.model

/**
 * One banner request as the loaders and the tracker see it: the unit id to load and the fields
 * every ad event reports.
 */
data class AdConfig(
    val adUnitId: String,
    val adType: AdType,
    val adPlacement: String? = null,
    val layerId: String? = null,
    val layerName: String? = null,
    val groupId: String? = null,
    val groupName: String? = null,
    val bookId: String? = null,
    val bookName: String? = null,
) {
    // The tracker reports the unit id under this name.
    val adUnitIdentifier: String get() = adUnitId
}
