/*
 * Pairs a nullable SkuModel list with a nullable description; neither has a default.
 */
package com.lib.recharge.bean

data class LocalCurrency(
    val list: List<SkuModel>?,
    val desc: String?
)
