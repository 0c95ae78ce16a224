package state

import app.preferences.AppPreferences

/**
 * The language of the book the app was opened for (pull-book attribution), and whether the app has
 * already switched to it. Both are kept in the app preferences.
 */
object PullBookLanguage {
    @JvmStatic
    fun getLanguage(): String = AppPreferences.pullBookLanguage

    @JvmStatic
    fun isHandled(): Boolean = AppPreferences.invalidPullBookLanguage

    @JvmStatic
    fun setHandled(handled: Boolean) {
        AppPreferences.invalidPullBookLanguage = handled
    }
}
