/*
 * Ad load settings with layer and group identifiers; only countdown can be changed.
 */
package com.lib.data

data class AdLoadConf(
    val adTotal: Int,
    val confId: String,
    var countdown: Int,
    val groupId: String,
    val groupName: String,
    val layerId: String,
    val layerName: String,
    val used: Int
)
