package prefs

import app.preferences.AppPreferences

/** Stored facts about the app's installation. */
object LaunchState {
    /** Hour of the day the app was installed, -1 until recorded. */
    @JvmStatic fun getInstallHour(): Long = AppPreferences.dzAppInstallHour
}
