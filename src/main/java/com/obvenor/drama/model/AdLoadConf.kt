/*
 * Carries one ad load configuration; only countdown can be changed after construction, and every
 * other field is read-only.
 */
package com.obvenor.drama.model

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
