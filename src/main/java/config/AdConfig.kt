package config

import app.preferences.AppPreferences

/**
 * Stored rewarded-ad settings: how many ads an unlock needs, how many were watched, the button
 * copy, and the reload and retry limits.
 */
object AdConfig {
    @JvmStatic fun getNeedAdNums(): Int = AppPreferences.needViewedAdNum1
    @JvmStatic fun setNeedViewedAdNums(value: Int) { AppPreferences.needViewedAdNum1 = value }
    @JvmStatic fun getMaxViewCount(): Int = AppPreferences.needViewedAdNum1
    @JvmStatic fun getViewedAdNums(): Int = AppPreferences.alreadyViewedAdNums
    @JvmStatic fun setViewedAdNums(value: Int) { AppPreferences.alreadyViewedAdNums = value }
    @JvmStatic fun getPrimaryCopy(): String = AppPreferences.adButtonCopy1
    @JvmStatic fun setAdButtonCopy(value: String) { AppPreferences.adButtonCopy1 = value }

    /** A loaded ad is reloaded after this many minutes. */
    @JvmStatic fun cacheExpireMinutes(): Int = AppPreferences.adPreloadingInterval

    @JvmStatic fun maxRetryAttempts(): Int = AppPreferences.adRetryCount
}
