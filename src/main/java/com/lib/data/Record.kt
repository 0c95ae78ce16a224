/*
 * Holds one recharge record, whose coinsType drives the two type checks.
 */
package com.lib.data

data class Record(
    val coins: Int,
    val coinsType: Int,
    val discountPrice: Double,
    val discountPriceDisplay: String,
    val id: Int,
    val price: Double,
    val userId: Int,
    val utime: String,
    val watchPointDisplay: String?,
    val watchPointTitle: String?
) {
    // 会员类型记录
    fun isVipType(): Boolean {
        // Only the value 10 counts as VIP; any other coinsType returns false.
        return coinsType == 10
    }

    // 赠送类型记录
    fun isBonusType(): Boolean {
        // 20 marks a bonus record, so no record is both VIP and bonus.
        return coinsType == 20
    }
}
