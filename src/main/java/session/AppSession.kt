package session

import app.preferences.AppPreferences

/** Counters of the running app session (not stored), and the signed-in user as the profile reads it. */
object AppSession {
    /** How many times the email prompt was shown in this session. */
    var count: Int = 0

    fun getUid(): String = AppPreferences.userId

    fun getUserToken(): String = AppPreferences.userToken

    fun isLoggedIn(): Boolean = AppPreferences.loginStatus

    fun getNickname(): String = AppPreferences.userName

    fun isMember(): Boolean = AppPreferences.isVip

    /** Last measured height of the profile's membership card, applied before data arrives. */
    fun getCardHeight(): Int = AppPreferences.membershipCardHeight

    fun setCardHeight(height: Int) {
        AppPreferences.membershipCardHeight = height
    }

    fun saveAvatar(headUrl: String) {
        AppPreferences.userProfilePicture = headUrl
    }

    /** Coins, the login click's currency param. */
    fun getLoginTrackParam(): Int = AppPreferences.userCoins

    /** Bonus, the login click's second currency param. */
    fun getLoginTrackExtra(): Int = AppPreferences.userBonus

    /** Coins the welfare tasks still hold to receive. */
    fun getWelfareCount(): Int = AppPreferences.taskReceiveCoins
}
