package config

import app.preferences.AppPreferences
import app.preferences.PreferenceStore

/** Stored remote switches of the For You page and the My List footer. */
object RemoteConfig : PreferenceStore {
    private var introExpandSwitchPref by preference("foru.intro.expand.switch", 0)
    private var footerHiddenFlagPref by preference("config.my.list.footer.hidden", 0)

    @JvmStatic fun getIntroExpandSwitch(): Int = introExpandSwitchPref
    @JvmStatic fun getFooterHiddenFlag(): Int = footerHiddenFlagPref
    @JvmStatic fun getFooterSwitch(): Int = AppPreferences.listPageNoticeSwitch
}
