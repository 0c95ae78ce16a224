/*
 * Groups the rankType, hotCode and recCopy values with a mutable sort value.
 */
package com.obvenor.drama.model

data class RankInfo(
    val rankType: Int?,
    val hotCode: String?,
    val recCopy: String?,
    var sort: Int?,
)
