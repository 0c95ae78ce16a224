package app

import app.preferences.AppPreferences
import prefs.AppPrefs
import prefs.UserPrefs

/**
 * The stored attribution, experiment and region values an order request carries.
 */
object AppParams {
    @JvmStatic fun getH5Uid(): String = UserPrefs.getH5Uid()
    @JvmStatic fun getCampaignId(): String = UserPrefs.getCampaignId()
    @JvmStatic fun getTfGroupId(): String = UserPrefs.getTfGroupId()
    @JvmStatic fun getTfAdId(): String = UserPrefs.getTfAdId()
    @JvmStatic fun getLocalGroupId(): String = AppPreferences.localGroupId
    @JvmStatic fun getLocalLayerId(): String = AppPreferences.localLayerId
    @JvmStatic fun getCountryCode(): String = AppPrefs.getCountryCode()

    // the user's store subscriptions as last reported (AppPrefs.setSubscriptionPurchases)
    @JvmStatic fun getSubInfos(): String = AppPreferences.googleUserSubList
}
