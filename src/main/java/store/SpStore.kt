package store

import app.preferences.AppPreferences
import app.preferences.PreferenceStore

/**
 * Accessor view of the stored install facts: channel codes, device guid, language and time
 * zone. Values that [AppPreferences] already stores are read and written there.
 */
object SpStore : PreferenceStore {
    private var firstChannelPref by preference("sp.first.channel", "")
    private var guidPref by preference("sp.device.guid", "")
    private var storeGuidPref by preference("sp.store.guid", "")

    @JvmStatic fun getChannel(): String = AppPreferences.nativeChannelCode
    @JvmStatic fun setChannel(value: String) { AppPreferences.nativeChannelCode = value }
    @JvmStatic fun getFirstChannel(): String = firstChannelPref
    @JvmStatic fun setFirstChannel(value: String) { firstChannelPref = value }
    @JvmStatic fun getUserId(): String = AppPreferences.userId
    @JvmStatic fun getLanguage(): String = AppPreferences.userLanguage
    @JvmStatic fun setLanguage(value: String) { AppPreferences.userLanguage = value }
    @JvmStatic fun getTimeZone(): String = AppPreferences.systemTimezone
    @JvmStatic fun setTimeZone(value: String) { AppPreferences.systemTimezone = value }
    @JvmStatic fun getGuid(): String = guidPref
    @JvmStatic fun setGuid(value: String) { guidPref = value }
    @JvmStatic fun getStoreGuid(): String = storeGuidPref
}
