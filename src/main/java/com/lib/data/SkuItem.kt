/*
 * Price entry whose discountPrice defaults to 0.0 and whose other fields default to null.
 */
package com.lib.data

data class SkuItem(
    val discountPrice: Double = 0.0,
    val platform: String? = null,
    val productId: String? = null,
    val promotionCodes: List<String>? = null,
)
