package user

import prefs.UserPrefs

/**
 * The signed-in user as the ad code sees it. A member (VIP) has the ad-free privilege, so no ad
 * request is made for them.
 */
object AppUser {
    val isRestricted: Boolean
        get() = UserPrefs.isVip()
}
