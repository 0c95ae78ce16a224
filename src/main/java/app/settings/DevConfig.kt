package app.settings

import app.preferences.AppPreferences
import app.preferences.PreferenceStore
import prefs.AppPrefs

/**
 * Stored developer settings of the environment dialog: the API base URL, secure mode, where
 * client logs go and whether a restart is pending.
 */
object DevConfig : PreferenceStore {
    private var secureModePref by preference("dev.secure.mode", true)
    private var restartRequiredPref by preference("dev.restart.required", false)

    @JvmStatic fun setBaseUrl(value: String) { AppPrefs.setBaseUrl(value) }
    @JvmStatic fun setSecureMode(value: Boolean) { secureModePref = value }
    @JvmStatic fun setRestartRequired(value: Boolean) { restartRequiredPref = value }
    @JvmStatic fun isTrackEnabled(): Boolean = AppPreferences.dbLogOnlineUrl
    @JvmStatic fun setTrackEnabled(value: Boolean) { AppPreferences.dbLogOnlineUrl = value }
    @JvmStatic fun getUid(): String = AppPreferences.userId
    @JvmStatic fun getMchid(): String = AppPreferences.tfMChid
    @JvmStatic fun getInstallTime(): String = AppPreferences.installTimeStamp
}
