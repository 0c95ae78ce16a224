package config

import app.preferences.AppPreferences

/**
 * Stored player and home-page switches from the server's configuration.
 */
object Config {
    @JvmStatic
    fun getSpeedSwitch(): Int = AppPreferences.playbackSpeedSwitch

    @JvmStatic
    fun getHomePageStyle(): Int = AppPreferences.homePageStyle

    @JvmStatic
    fun setHomePageStyle(style: Int) {
        AppPreferences.homePageStyle = style
    }
}
