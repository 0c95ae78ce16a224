package storage

import android.content.Context
import appcontext.AppContextHolder

/**
 * Small key-value store of the ad settings. The platform type picks the rewarded-ad network:
 * 2 is AdMob, anything else AppLovin MAX (1 when none was stored).
 */
object MMKVUtils {
    private const val FILE = "ad_settings"
    private const val KEY_PLATFORM_TYPE = "platform_type"

    private fun prefs() = AppContextHolder.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun getPlatformType(): Int = prefs().getInt(KEY_PLATFORM_TYPE, 1)

    fun setPlatformType(platformType: Int) {
        prefs().edit().putInt(KEY_PLATFORM_TYPE, platformType).apply()
    }
}
