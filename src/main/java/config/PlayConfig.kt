package config

import app.preferences.AppPreferences

/** Stored player switches. */
object PlayConfig {
    /** Non-zero when the playback-speed control is offered. */
    @JvmStatic fun speedMode(): Int = AppPreferences.playbackSpeedSwitch
}
