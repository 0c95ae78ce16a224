/*
 * Wraps a nullable list of redemption items, which has no default value.
 */
package com.obvenor.drama.model.membership

data class PointsRedemptionInfoList(
    var pointsRedemptionInfoItemList: List<PointsRedemptionInfo>?
)
