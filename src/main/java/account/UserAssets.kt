package account

import app.preferences.AppPreferences

/** The signed-in user's stored assets and membership as the points page reads them. */
object UserAssets {
    /** The stored membership type (0 when none is stored). */
    fun getMemberType(): Int = AppPreferences.memberShip_Type.toIntOrNull() ?: 0

    fun isLogin(): Boolean = AppPreferences.loginStatus

    fun getPoints(): Int = AppPreferences.userPoints
}
