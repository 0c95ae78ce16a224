/*
 * Mutable advert settings; advertScenes defaults to null rather than an empty list.
 */
package com.lib.data

data class MotivateAdvertVo(
    var imgUrl: String? = "",
    var countDownTimes: Int = 0,
    var advertScenes: List<String>? = null,
    var showTimes: Int = 0
)
