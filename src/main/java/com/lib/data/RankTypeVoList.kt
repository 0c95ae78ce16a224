/*
 * Pairs a rank type code with its name; missing values default to empty and 0.
 */
package com.lib.data

data class RankTypeVoList(
    val rankName:String = "",
    val rankType:Int = 0
)
