/*
 * One week entry whose bonus, day and status values all default to zero.
 */
package com.lib.data

data class SignInWeek(
    var bonusNum: Int = 0,
    var dayNum: Int = 0,
    var status: Int = 0,
)
