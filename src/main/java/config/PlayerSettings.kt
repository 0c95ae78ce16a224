package config

import app.preferences.PreferenceStore

/** Stored player display settings. */
object PlayerSettings : PreferenceStore {
    private var qualityStylePref by preference("player.quality.style", 0)

    /** Which of the two quality-item layouts the quality picker uses. */
    @JvmStatic fun qualityStyle(): Int = qualityStylePref
}
