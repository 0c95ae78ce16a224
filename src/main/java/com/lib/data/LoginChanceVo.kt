/*
 * Mutable login prompt limits; defaults 10, 24 and 2 apply only when arguments are omitted.
 */
package com.lib.data

data class LoginChanceVo(
    var loginShowTimes: Int? = 10, // 首页登录页最多展示次数
    var loginInterval: Int? = 24, // 登录页弹出的间隔时间
    var loginShieldTimes: Int? = 2, // 登录页点击多少次屏蔽
)
