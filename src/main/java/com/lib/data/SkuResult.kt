/*
 * Pairs an optional SkuItem list with an optional LocalSwitch, both defaulting to null.
 */
package com.lib.data

data class SkuResult(
    val skuList: List<SkuItem>? = null,
    val localSwitch: LocalSwitch? = null,
)
