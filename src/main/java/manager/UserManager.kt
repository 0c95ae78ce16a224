package manager

import app.preferences.AppPreferences

/** The signed-in state and the profile (avatar, nickname) the membership card stores. */
object UserManager {
    fun isLogin(): Boolean = AppPreferences.loginStatus

    fun saveAvatar(url: String) {
        AppPreferences.userProfilePicture = url
    }

    fun saveNickName(name: String) {
        AppPreferences.userName = name
    }
}
