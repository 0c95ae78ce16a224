/*
 * Gives Java and Kotlin callers one place for the stored user switches. VIP state, VIP quality
 * type, task coins and download type are read and written through AppPreferences. The download and
 * specific-unlock switches live in this object's own preference entries. The @JvmStatic functions
 * mirror the properties for Java callers.
 */
package kv

import app.preferences.AppPreferences
import app.preferences.PreferenceStore

/**
 * Accessor view of the stored VIP, download and unlock switches, kept in [AppPreferences]
 * where it has them.
 */
object BaseKV : PreferenceStore {

    /**
     * Declared with a default of 0, which is what downloadSwitchPref() returns until a value is
     * stored under this key.
     */
    private var downloadSwitchPref by preference("download.switch", 0)
    private var specificUnlockSwitchPref by preference("specific.unlock.switch", 0)

    val isVip: Boolean
        @JvmName("isVipValue") get() = AppPreferences.isVip

    var taskReceiveCoins: Int
        get() = AppPreferences.taskReceiveCoins
        set(value) {
            AppPreferences.taskReceiveCoins = value
        }

    @JvmStatic fun isVip(): Boolean = AppPreferences.isVip
    @JvmStatic fun setVip(value: Boolean) { AppPreferences.isVip = value }
    @JvmStatic fun downloadSwitchPref(): Int = downloadSwitchPref
    @JvmStatic fun downloadType(): Int = AppPreferences.downloadType
    @JvmStatic fun getVipQualityType(): Int = AppPreferences.vipQualityType
    @JvmStatic fun setVipQualityType(value: Int) { AppPreferences.vipQualityType = value }
    @JvmStatic fun getSpecificUnlockSwitch(): Int = specificUnlockSwitchPref
}
