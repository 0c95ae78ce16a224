/*
 * All four fields are nullable; the strings default to empty and timeStamp to zero.
 */
package com.lib.data

data class JumpType(
    var activity: String? = "",
    var param: String? = "",
    var scene: String? = "",
    var timeStamp: Long? = 0, // 点击时间戳
)
