/*
 * Holds three nullable Int settings that default to 10, 24 and 2 when omitted.
 */
package com.obvenor.drama.model

data class LoginChanceVo(
    var loginShowTimes: Int? = 10, // 登录弹窗次数
    var loginInterval: Int? = 24, // 登录弹窗间隔
    var loginShieldTimes: Int? = 2, // 屏蔽登录弹窗时间
)
