/*
 * Groups an activity string, a parameter string and a timestamp, all nullable.
 */
package com.obvenor.drama.model

data class JumpType(
    var activity: String? = "",
    var param: String? = "",
    var timeStamp: Long? = 0
)
