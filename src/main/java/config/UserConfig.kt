/*
 * Exposes stored user state, mostly by forwarding each call to an AppPreferences property. It is
 * reached two ways: through instance methods on the single instance the companion creates, and
 * through static companion methods. The companion is itself a PreferenceStore, so the entries
 * AppPreferences lacks (last language, member flag, member notify switch) live there. The instance
 * method setLastLanguage writes into the companion's store. Some values can be read both ways:
 * isLogin and isLoggedIn return the same AppPreferences value.
 */
package config

import app.preferences.AppPreferences
import app.preferences.PreferenceStore

/**
 * Accessor view of the stored user state for analytics and the membership center, reached
 * through the class (its companion) and through [instance]. Values come from [AppPreferences]
 * where it has them.
 */
class UserConfig private constructor() {

    /**
     * Returns false on every call; no stored value is consulted.
     */
    fun isDomesticRegion(): Boolean = false
    fun loginUid(): String = AppPreferences.userId
    fun isVip(): Boolean = AppPreferences.isVip
    fun isLogin(): Boolean = AppPreferences.loginStatus
    fun channelBindId(): String = AppPreferences.tfChBid
    fun channelTime(): Long = AppPreferences.tfChidTime
    fun originChannelId(): String = AppPreferences.tfOriginChid
    fun mchid(): String = AppPreferences.tfMChid
    fun mchidTime(): Long = AppPreferences.tfMChidTime
    fun mbid(): String = AppPreferences.tfMBookId
    fun campaignId(): String = AppPreferences.campaignId
    fun mediaSource(): String = AppPreferences.mediaSource
    fun campaignNameNew(): String = AppPreferences.campaignNameNew
    fun mediaSourceMember(): String = AppPreferences.mMediaSource
    fun memberCampaignName(): String = AppPreferences.mCampaignName
    fun memberCampaignId(): String = AppPreferences.mCampaignId
    fun installTime(): String = AppPreferences.installTimeStamp
    fun originLanguage(): String = AppPreferences.originLanguage
    fun launchNum(): Int = AppPreferences.startAppCount
    fun setLaunchNum(value: Int) { AppPreferences.startAppCount = value }
    fun setMembershipType(value: String) { AppPreferences.memberShip_Type = value }
    fun setLastLanguage(value: String) { lastLanguagePref = value }

    companion object : PreferenceStore {
        /**
         * Created once with the companion; the private constructor makes it the only UserConfig.
         */
        @JvmStatic
        val instance = UserConfig()

        private var lastLanguagePref by preference("tracker.last.language", "")
        private var memberPref by preference("user.is.member", false)
        private var memberNotifySwitchPref by preference("member.notify.switch", 0)

        @JvmStatic fun getCoins(): Int = AppPreferences.userCoins
        @JvmStatic fun getBonus(): Int = AppPreferences.userBonus
        @JvmStatic fun getPoints(): Int = AppPreferences.userPoints
        @JvmStatic fun setMember(value: Boolean) { memberPref = value }
        @JvmStatic fun getMemberNotifySwitch(): Int = memberNotifySwitchPref
        @JvmStatic fun isLoggedIn(): Boolean = AppPreferences.loginStatus
    }
}
