package com.lib.data

import app.preferences.AppPreferences

/** The sign-in state the data classes check (RechargeInfo). */
object LoginHelper {
    val isLogin: Boolean
        get() = AppPreferences.loginStatus

    /** The app signs in with third-party accounts only; none is an official-account OAuth. */
    fun isWxGzhOauth(): Boolean = false
}
