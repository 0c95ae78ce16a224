/*
 * Wraps a nullable list of redemption entries that has no default, so callers must supply it.
 */
package com.lib.data.membership

data class PointsRedemptionInfoList(var pointsRedemptionInfoItemList: List<PointsRedemptionInfo>?) {
}
