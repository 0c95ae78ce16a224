/*
 * Reads and writes AppPreferences.videoQualityByUser, the value AppSettings.getVideoQualityByUser
 * also uses.
 */
package settings

import app.preferences.AppPreferences

/** The user's chosen video resolution. */
object PlaySettings {
    @JvmStatic fun getResolution(): Int = AppPreferences.videoQualityByUser
    @JvmStatic fun setResolution(value: Int) { AppPreferences.videoQualityByUser = value }
}
