/*
 * Pairs an AttributionPubParam with an Int interval and a stop flag.
 */
package com.lib.data

data class AttributionPubParamResult(
    val attributionPubParam: AttributionPubParam,
    val interval: Int,
    val stop: Boolean
)
