/*
 * Holds product server prices plus store SKU price fields and builds a display price string,
 * cached in finalLocalPrice so repeat calls return it unchanged.
 */
package com.obvenor.drama.model

import dc.dramabox_2

data class SubFailVo (
    val moneyId: Long?,
    val productId: String?,
    val discountPrice: String?,
    val originalPrice: String?,
    val realPrice: Double?,
    val promotionPrice: Double?,
    var skuPrice: String = "",
    var skuPriceCurrencyCode: String = "",
    var skuPriceAmountMicros: Long = 0,
    var skuOriginFormattedPrice: String = "",
    var skuOriginPriceAmountMicros: Long = 0,
    var skuOfferBillingCycleCount: Int = 0,
    var skuOfferRecurrenceMode: Int = -1,
    var finalLocalPrice: String? = ""
) {
    fun dealWithSkuPrice(): String {
        // With no SKU price, or when opn() returns 0, discountPrice is returned as text and
        // nothing is cached.
        if (skuPrice.isNullOrEmpty() || dramabox_2.dramabox.opn() == 0) {
            return "" + discountPrice
        }

        // Any non-empty cached value wins, even if skuPrice changes later.
        if (finalLocalPrice?.isNotEmpty() == true && finalLocalPrice!!.length > 0) {
            return finalLocalPrice!!
        }

        finalLocalPrice = skuPrice
        // 印尼
        if (skuPrice!!.startsWith("IDR")) {
            // Swaps the three-letter code for a symbol, e.g. "IDR15000" becomes "Rp15000".
            finalLocalPrice = skuPrice.substring(3, skuPrice.length)
            finalLocalPrice = "Rp${finalLocalPrice}"
            return finalLocalPrice!!
        }
        // 台湾
        if (skuPrice!!.startsWith("TWD")) {
            finalLocalPrice = skuPrice.substring(3, skuPrice.length)
            finalLocalPrice = "NT${finalLocalPrice}"
            return finalLocalPrice!!
        }
        // 台湾
        if (skuPriceCurrencyCode?.startsWith("TWD") == true && skuPrice!!.startsWith("$")) {
            finalLocalPrice = "NT${finalLocalPrice}"
            return finalLocalPrice!!
        }
        // 美国
        if (skuPriceCurrencyCode == "USD") {
            // "US$1.99" becomes "$1.99"; other USD strings stay as is.
            if (skuPrice!!.startsWith("US")) {
                finalLocalPrice = skuPrice.substring(2, skuPrice.length)
            }
            return finalLocalPrice!!
        }
        return finalLocalPrice!!
    }
}
