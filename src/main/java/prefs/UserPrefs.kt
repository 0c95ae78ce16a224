/*
 * Exposes stored user values as static accessors: a few are kept under their own keys through
 * preference(...), and most pass through to AppPreferences fields. It is largely the read side of
 * values that AppPrefs writes, since the channel, campaign, ad and group fields set by AppPrefs'
 * setters are returned by the getters here. Coins, bonus and the token are shared fields as well,
 * so writes through either object are seen by both. No order of calls is required.
 */
package prefs

import app.preferences.AppPreferences
import app.preferences.PreferenceStore

/**
 * Accessor view of the stored user values (balances, attribution, install data). Values that
 * [AppPreferences] already stores are read and written there; the others have their own keys.
 */
object UserPrefs : PreferenceStore {

    @JvmStatic
    val instance: UserPrefs
        get() = this

    /**
     * Has no key of its own and goes through AppPreferences.userToken, the field also used by
     * AppPrefs.getToken and setToken.
     */
    var userToken: String
        get() = AppPreferences.userToken
        set(value) {
            AppPreferences.userToken = value
        }

    /** The FCM token; the same stored value AppPrefs.getPushId() reads. */
    var pushToken: String by preference("push.id", "")

    /**
     * Stored under "push.id.uploaded", apart from the "push.id.reported" key that
     * AppPrefs.isPushIdReported reads.
     */
    var pushIdUploaded by preference("push.id.uploaded", false)

    /**
     * These three are kept only under their own keys and are not in AppPreferences.
     */
    private var unlockSwitchPref by preference("wallet.unlock.switch", 1)
    private var qualityTypePref by preference("user.quality.type", 0)
    private var trackerEnabledPref by preference("tracker.enabled", true)

    @JvmStatic fun getUserId(): String = AppPreferences.userId
    @JvmStatic fun getCoins(): Int = AppPreferences.userCoins
    /**
     * Writes the userCoins field that AppPrefs.getCoins and AppSession.getLoginTrackParam also
     * read.
     */
    @JvmStatic fun setCoins(value: Int) { AppPreferences.userCoins = value }
    @JvmStatic fun getBonus(): Int = AppPreferences.userBonus
    @JvmStatic fun setBonus(value: Int) { AppPreferences.userBonus = value }
    @JvmStatic fun getUnlockSwitch(): Int = unlockSwitchPref
    @JvmStatic fun setUnlockSwitch(value: Int) { unlockSwitchPref = value }
    @JvmStatic fun setViewedAdNums(value: Int) { AppPreferences.alreadyViewedAdNums = value }
    /**
     * Reads the "user.quality.type" key, while setVipQualityType writes
     * AppPreferences.vipQualityType. A set here therefore leaves getQualityType's answer
     * unchanged.
     */
    @JvmStatic fun getQualityType(): Int = qualityTypePref
    @JvmStatic fun setVipQualityType(value: Int) { AppPreferences.vipQualityType = value }
    @JvmStatic fun isVip(): Boolean = AppPreferences.isVip
    @JvmStatic fun isLogin(): Boolean = AppPreferences.loginStatus
    @JvmStatic fun isTrackerEnabled(): Boolean = trackerEnabledPref
    /**
     * Returns the Boolean field dbLogOnlineUrl as it is.
     */
    @JvmStatic fun isOnlineEnv(): Boolean = AppPreferences.dbLogOnlineUrl

    /**
     * These return the attribution fields that AppPrefs' setters write, for example setChidTime
     * there and getChidTime here.
     */
    @JvmStatic fun getChidTime(): Long = AppPreferences.tfChidTime
    @JvmStatic fun getMbid(): String = AppPreferences.tfMBookId
    @JvmStatic fun getMchid(): String = AppPreferences.tfMChid
    @JvmStatic fun getMchidTime(): Long = AppPreferences.tfMChidTime
    @JvmStatic fun getChbid(): String = AppPreferences.tfChBid
    @JvmStatic fun getOriginChid(): String = AppPreferences.tfOriginChid
    @JvmStatic fun getInstallDay(): String = AppPreferences.appDataIday
    @JvmStatic fun getInstallDate(): String = AppPreferences.appDataIdt
    @JvmStatic fun getProvince(): String = AppPreferences.prov
    @JvmStatic fun getIp(): String = AppPreferences.ip
    @JvmStatic fun getLaunch(): String = AppPreferences.launch
    /**
     * The launch count comes from startAppCount as an Int, while getLaunch above returns the
     * separate launch String.
     */
    @JvmStatic fun getLaunchNum(): Int = AppPreferences.startAppCount
    @JvmStatic fun getInstallTime(): String = AppPreferences.installTimeStamp
    @JvmStatic fun getPullType(): String = AppPreferences.tfPullType
    @JvmStatic fun getMbTime(): Long = AppPreferences.variablePullBookTime
    @JvmStatic fun getOriginLanguage(): String = AppPreferences.originLanguage
    @JvmStatic fun getCampaignId(): String = AppPreferences.campaignId
    @JvmStatic fun getCampaignName(): String = AppPreferences.campaignName
    @JvmStatic fun getMCampaignName(): String = AppPreferences.mCampaignName
    @JvmStatic fun getMCampaignId(): String = AppPreferences.mCampaignId
    @JvmStatic fun getAdsId(): String = AppPreferences.adsId
    @JvmStatic fun getMAdsId(): String = AppPreferences.mAdsId
    @JvmStatic fun getAdgroupId(): String = AppPreferences.adGroupId
    @JvmStatic fun getMAdgroupId(): String = AppPreferences.mAdgroupId
    @JvmStatic fun getH5Uid(): String = AppPreferences.clipH5Uid
    @JvmStatic fun getTfAdId(): String = AppPreferences.tfAdId
    @JvmStatic fun getTfAdName(): String = AppPreferences.tfAdName
    @JvmStatic fun getTfGroupId(): String = AppPreferences.tfGroupId
    @JvmStatic fun getTfGroupName(): String = AppPreferences.tfGroupName
    @JvmStatic fun getMembershipType(): String = AppPreferences.memberShip_Type
    @JvmStatic fun getMemStatus(): String = AppPreferences.membershipStatus
}
