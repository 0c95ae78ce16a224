/*
 * Names a rank type, defaulting to an empty name and type zero.
 */
package com.obvenor.drama.model

data class RankTypeVoList(
    val rankName: String = "",
    val rankType: Int = 0
)
