/*
 * Holds one coin record with prices, display strings and watch point, and classifies it by its
 * coinsType code.
 */
package com.obvenor.drama.model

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
){
    // 是否为赠送观点
    fun isBonusType(): Boolean {
        // Only code 2 matches; any other value gives false.
        return coinsType == 2
    }

    // 是否为VIP观点
    fun isVipType(): Boolean {
        return coinsType == 3
    }
}
