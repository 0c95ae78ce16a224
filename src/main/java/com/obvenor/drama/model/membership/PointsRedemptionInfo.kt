/*
 * Holds one redeemable item: its points cost, picture, title, product and exchange ids, and an
 * optional user layer.
 */
package com.obvenor.drama.model.membership

data class PointsRedemptionInfo(
    var changePoints: Int? = 0,
    var membershipRules: String? = "",
    var pictureUrl: String? = "",
    var productId: Long? = 0L,
    var exchangeId: Long? = 0L,
    var title: String? = "",
    var userLayerInfo: UserLayerInfo? = null
)
