/*
 * Groups day counters with a SignInWeek list, and every field must be passed because none has a
 * default.
 */
package com.lib.data

data class SignPopVo(
    var signStayTime: Int,
    var continueDay: Int,
    var signInWeek: List<SignInWeek>,
    var dayOfWeek: Int,
    var todaySignAwardNum: Int,
)
