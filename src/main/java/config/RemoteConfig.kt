package config

import app.preferences.PreferenceStore

/** Stored remote switches of the For You page. */
object RemoteConfig : PreferenceStore {
    private var introExpandSwitchPref by preference("foru.intro.expand.switch", 0)

    @JvmStatic fun getIntroExpandSwitch(): Int = introExpandSwitchPref
}
