package config

import app.preferences.PreferenceStore

/** Stored switch for running start-up tasks concurrently; off runs them in their fixed order. */
object Flags : PreferenceStore {
    private var enabledPref by preference("startup.concurrent.tasks", false)

    @JvmStatic fun isEnabled(): Boolean = enabledPref
}
