package member

import app.preferences.AppPreferences

/**
 * Whether the membership (ad-free) ad space is switched on: on the home page and in the player,
 * kept in the preferences.
 */
object IsMemberManager {

    fun updateHomeMemberAdSpace(show: Boolean) {
        AppPreferences.homeMemAdSpace = show
    }

    fun updatePlayMemberAdSpace(show: Boolean) {
        AppPreferences.memAdSpacePlayScene = show
    }
}
