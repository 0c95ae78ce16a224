/*
 * Keeps the discover page's back-to-top refresh switch as one stored integer, starting at 0.
 */
package config

import app.preferences.PreferenceStore

/** Stored discover-page switches. */
object SwitchConfig : PreferenceStore {
    private var backTopRefreshPref by preference("discover.back.top.refresh", 0)

    @JvmStatic fun getBackTopRefresh(): Int = backTopRefreshPref
}
