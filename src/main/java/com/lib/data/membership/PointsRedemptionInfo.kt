/*
 * Holds one redemption entry: changePoints, rules, picture, product and exchange ids, a title and
 * optional UserLayerInfo. The numbers default to zero and the strings to empty.
 */
package com.lib.data.membership

data class PointsRedemptionInfo(
    var changePoints: Int? = 0,
    var membershipRules: String? = "",
    var pictureUrl: String? = "",
    var productId: Long? = 0,
    var exchangeId: Long? = 0,
    var title: String? = "",
    var userLayerInfo: UserLayerInfo? = null
) {

}
