/*
 * Immutable record of an isLocal integer with nullable groupId and layerId, all defaulted.
 */
package com.lib.data

data class LocalSwitch(
    val isLocal: Int = 0,
    val groupId: String? = null,
    val layerId: String? = null
)
