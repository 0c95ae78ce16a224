package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

/**
 * Fields with defaults are vars so they can be set after construction; the constructor-only fields
 * stay read-only.
 */
data class SubFailVo(

    val moneyId: Long?,
    val productId: String?,
    val discountPrice: String?,
    val originalPrice: String?,
    val realPrice: Double?,
    val promotionPrice: Double?,
    val promotionCode: String?,
    var skuPrice: String = "",
    var skuPriceCurrencyCode: String = "",
    var skuPriceAmountMicros: Long = 0,
    var skuOriginFormattedPrice: String = "",
    var skuOriginPriceAmountMicros: Long = 0,
    var skuOfferBillingCycleCount: Int = 0,
    var skuOfferRecurrenceMode: Int = -1,
    var finalLocalPrice: String? = "",
) {
    /**
     * The offer's price as shown: the store's price when [useSkuPrice] and the store gave one,
     * else the server's discount price (empty when it has none).
     */
    fun dealWithSkuPrice(useSkuPrice: Boolean): String =
        if (useSkuPrice && skuPrice.isNotEmpty()) skuPrice else discountPrice.orEmpty()

    companion object {
        init {
            // Binds this class's native methods
            modder.registerNativesForClass(185, SubFailVo::class.java)
            Hidden0.special_clinit_185_460(SubFailVo::class.java)
        }
    }
}
