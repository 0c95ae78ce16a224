package com.lib.ad.domain.model

/**
 * What a screen asks for: the unit id (windId), the ad type, where it shows and the ad-set and
 * book fields that go with it.
 */
data class AdRequest(
    val windId: String,
    val adType: AdType,
    val position: String,
    val layerId: String? = null,
    val layerName: String? = null,
    val groupId: String? = null,
    val groupName: String? = null,
    val bookId: String? = null,
    val bookName: String? = null,
)
