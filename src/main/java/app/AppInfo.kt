package app

import prefs.AppPrefs
import prefs.UserPrefs

/**
 * Values the player and the unlock request read: the trace id (the stored device id, else the
 * device uuid) and the VIP flag.
 */
object AppInfo {
    fun primaryTraceId(): String = AppPrefs.getDeviceId()

    fun fallbackTraceId(): String = AppPrefs.getDeviceUuid()

    fun checkFlag(): Boolean = UserPrefs.isVip()
}
