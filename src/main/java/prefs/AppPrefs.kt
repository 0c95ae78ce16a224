/*
 * Gathers stored settings behind one object, so Java and Kotlin callers can read and write them as
 * static getters and setters. Values live in two places: private properties delegated through
 * preference(...) under their own key strings, and pass-through accessors that read or write an
 * AppPreferences field directly. Several AppPreferences fields used here are also read by
 * UserPrefs and AppSession, so a setter here changes what those objects return. No call order is
 * needed, since each accessor is a single read or write.
 */
package prefs

import app.preferences.AppPreferences
import app.preferences.PreferenceStore

/**
 * Accessor view of the stored account, device and attribution values. Values that
 * [AppPreferences] already stores are read and written there; the others have their own keys.
 */
object AppPrefs : PreferenceStore {

    /**
     * Private delegates behind the own-key accessors below. The key string is the stored identity,
     * so values saved under an old key are not found after a key is renamed.
     */
    private var languagePref by preference("app.language", "")
    private var randomValuePref by preference("user.random.value", 0)
    private var guestPref by preference("user.guest", true)
    private var membershipUiFlagPref by preference("membership.ui.flag", 0)
    private var dailyResetTimePref by preference("daily.reset.time", 0L)
    private var dailyCountPref by preference("daily.count", 0)
    private var dailyLimitCountPref by preference("daily.limit.count", 0)
    private var lastIntervalTimePref by preference("daily.last.interval.time", 0L)
    private var intervalHoursPref by preference("daily.interval.hours", 0)
    private var intervalTriggerCountPref by preference("daily.interval.trigger.count", 0)
    private var appCodePref by preference("app.code", "")
    private var deviceUuidPref by preference("device.uuid", "")
    private var deviceIdPref by preference("device.id", "")
    private var instanceIdPref by preference("app.instance.id", "")
    private var baseUrlPref by preference("app.base.url", "")
    private var yfbModePref by preference("app.yfb.mode", false)
    private var insValuePref by preference("app.ins.value", "")
    private var attributeTypePref by preference("attribution.type", "")
    /**
     * Kept under "push.id.reported", a key separate from the "push.id.uploaded" flag that
     * UserPrefs.pushIdUploaded uses.
     */
    private var pushIdReportedPref by preference("push.id.reported", false)
    /**
     * Uses the same key string, "push.id", as UserPrefs.pushToken.
     */
    private var pushIdPref by preference("push.id", "")

    /** Read through the getter form too, so Kotlin callers may use either. */
    val userId: String
        @JvmName("userIdValue") get() = AppPreferences.userId

    /**
     * Reads the same field as getThemeMode(). The theme setters in this object write other fields.
     */
    val savedTheme: Int
        get() = AppPreferences.userChangeTheme

    var isLocalEnabled by preference("local.enabled", 0)

    /**
     * Has no key of its own: reads and writes go straight to AppPreferences.localGroupId.
     */
    var groupId: String
        get() = AppPreferences.localGroupId
        set(value) {
            AppPreferences.localGroupId = value
        }

    /**
     * Like groupId, this passes through to AppPreferences.localLayerId.
     */
    var layerId: String
        get() = AppPreferences.localLayerId
        set(value) {
            AppPreferences.localLayerId = value
        }

    /**
     * Kept under "app.language". This is separate from the AppPreferences fields written by
     * setDefaultLanguage and setBookLanguage.
     */
    @JvmStatic fun getLanguage(): String = languagePref
    @JvmStatic fun setLanguage(value: String) { languagePref = value }
    @JvmStatic fun getUserId(): String = AppPreferences.userId
    @JvmStatic fun getRandomValue(): Int = randomValuePref
    @JvmStatic fun setRandomValue(value: Int) { randomValuePref = value }
    /**
     * Uses the same AppPreferences.userToken field as UserPrefs.userToken and
     * AppSession.getUserToken, so a write here is seen by all three.
     */
    @JvmStatic fun getToken(): String = AppPreferences.userToken
    @JvmStatic fun setToken(value: String) { AppPreferences.userToken = value }
    @JvmStatic fun isVip(): Boolean = AppPreferences.isVip
    @JvmStatic fun setVip(value: Boolean) { AppPreferences.isVip = value }
    /**
     * Writes loginStatus, the field isLoggedIn() reads back, so a bind-login write decides the
     * logged-in answer.
     */
    @JvmStatic fun setBindLogin(value: Boolean) { AppPreferences.loginStatus = value }
    @JvmStatic fun setAvatar(value: String) { AppPreferences.userProfilePicture = value }
    /**
     * The guest flag has its own key and no reader in this object.
     */
    @JvmStatic fun setGuest(value: Boolean) { guestPref = value }
    @JvmStatic fun isLoggedIn(): Boolean = AppPreferences.loginStatus
    @JvmStatic fun getCoins(): Int = AppPreferences.userCoins
    /**
     * Writes the same userBonus field that UserPrefs.getBonus reads and UserPrefs.setBonus also
     * writes.
     */
    @JvmStatic fun setBonus(value: Int) { AppPreferences.userBonus = value }

    /**
     * The attribution values are write-only here. UserPrefs reads the same AppPreferences fields
     * back, for example setMchid here and UserPrefs.getMchid there.
     */
    @JvmStatic fun setChid(value: String) { AppPreferences.tfChid = value }
    @JvmStatic fun setChidTime(value: Long) { AppPreferences.tfChidTime = value }
    @JvmStatic fun getMchid(): String = AppPreferences.tfMChid
    @JvmStatic fun setMchid(value: String) { AppPreferences.tfMChid = value }
    @JvmStatic fun setMchidTime(value: Long) { AppPreferences.tfMChidTime = value }
    @JvmStatic fun getMbid(): String = AppPreferences.tfMBookId
    @JvmStatic fun setMbid(value: String) { AppPreferences.tfMBookId = value }
    @JvmStatic fun setChbid(value: String) { AppPreferences.tfChBid = value }
    @JvmStatic fun setMedia(value: String) { AppPreferences.tfMedia = value }
    @JvmStatic fun setOriginChid(value: String) { AppPreferences.tfOriginChid = value }
    @JvmStatic fun setCampaignId(value: String) { AppPreferences.campaignId = value }
    @JvmStatic fun setCampaignName(value: String) { AppPreferences.campaignName = value }
    @JvmStatic fun setTfAdId(value: String) { AppPreferences.tfAdId = value }
    @JvmStatic fun setTfAdName(value: String) { AppPreferences.tfAdName = value }
    @JvmStatic fun setTfGroupId(value: String) { AppPreferences.tfGroupId = value }
    @JvmStatic fun setTfGroupName(value: String) { AppPreferences.tfGroupName = value }
    @JvmStatic fun setCampaignNameNew(value: String) { AppPreferences.campaignNameNew = value }
    @JvmStatic fun setMediaSource(value: String) { AppPreferences.mediaSource = value }
    @JvmStatic fun setMMediaSource(value: String) { AppPreferences.mMediaSource = value }
    @JvmStatic fun setMCampaignName(value: String) { AppPreferences.mCampaignName = value }
    @JvmStatic fun setMCampaignId(value: String) { AppPreferences.mCampaignId = value }
    /**
     * The names differ from the fields: setMAdId writes mAdsId and setAdId writes adsId, which
     * UserPrefs.getMAdsId and getAdsId return.
     */
    @JvmStatic fun setMAdId(value: String) { AppPreferences.mAdsId = value }
    @JvmStatic fun setAdId(value: String) { AppPreferences.adsId = value }
    @JvmStatic fun setAdgroupId(value: String) { AppPreferences.adGroupId = value }
    @JvmStatic fun setMAdgroupId(value: String) { AppPreferences.mAdgroupId = value }
    @JvmStatic fun setH5Uid(value: String) { AppPreferences.clipH5Uid = value }
    /**
     * Unlike its neighbours, this one is stored under its own "attribution.type" key, not in
     * AppPreferences.
     */
    @JvmStatic fun setAttributeType(value: String) { attributeTypePref = value }
    @JvmStatic fun setDefaultLanguage(value: String) { AppPreferences.attributionDefaultLanguage = value }
    @JvmStatic fun setBookLanguage(value: String) { AppPreferences.pullBookLanguage = value }

    @JvmStatic fun setAppIconAndBottomNavUi(value: Int) { AppPreferences.appIconAndBottomNavUi = value }
    /**
     * Kept under its own key; only the getter is offered here.
     */
    @JvmStatic fun getMembershipUiFlag(): Int = membershipUiFlagPref
    /**
     * Turns the stored Boolean into an Int for callers that expect a number: true gives 1 and
     * false gives 0.
     */
    @JvmStatic fun getDramaChannelFlag(): Int = if (AppPreferences.isNewDramaChannel) 1 else 0

    /**
     * Daily counters are stored under their own "daily.*" keys. Times are Long values and counts
     * are Int values.
     */
    @JvmStatic fun getDailyResetTime(): Long = dailyResetTimePref
    @JvmStatic fun setDailyResetTime(value: Long) { dailyResetTimePref = value }
    @JvmStatic fun setDailyCount(value: Int) { dailyCountPref = value }
    @JvmStatic fun setDailyLimitCount(value: Int) { dailyLimitCountPref = value }
    @JvmStatic fun getLastIntervalTime(): Long = lastIntervalTimePref
    @JvmStatic fun setLastIntervalTime(value: Long) { lastIntervalTimePref = value }
    @JvmStatic fun getIntervalHours(): Int = intervalHoursPref
    @JvmStatic fun getIntervalTriggerCount(): Int = intervalTriggerCountPref
    @JvmStatic fun setIntervalTriggerCount(value: Int) { intervalTriggerCountPref = value }

    /**
     * The app code has its own key, while the channel code beside it passes through to
     * AppPreferences.nativeChannelCode.
     */
    @JvmStatic fun getAppCode(): String = appCodePref
    @JvmStatic fun setAppCode(value: String) { appCodePref = value }
    @JvmStatic fun getChannelCode(): String = AppPreferences.nativeChannelCode
    @JvmStatic fun setChannelCode(value: String) { AppPreferences.nativeChannelCode = value }
    @JvmStatic fun getTimeZone(): String = AppPreferences.systemTimezone
    @JvmStatic fun setTimeZone(value: String) { AppPreferences.systemTimezone = value }
    /**
     * Device UUID and device id are two separate keys, "device.uuid" and "device.id", and hold
     * independent values.
     */
    @JvmStatic fun getDeviceUuid(): String = deviceUuidPref
    @JvmStatic fun setDeviceUuid(value: String) { deviceUuidPref = value }
    @JvmStatic fun getDeviceId(): String = deviceIdPref

    // The clipboard popup's consent: the start reads the clipboard only once it is given.
    @JvmStatic fun setAttributionEnabled(value: Boolean) { AppPreferences.clipAccept = value }
    /**
     * Instance id and base URL are stored under their own "app.*" keys.
     */
    @JvmStatic fun getInstanceId(): String = instanceIdPref
    @JvmStatic fun setInstanceId(value: String) { instanceIdPref = value }
    @JvmStatic fun getBaseUrl(): String = baseUrlPref
    @JvmStatic fun setBaseUrl(value: String) { baseUrlPref = value }
    @JvmStatic fun setYfbMode(value: Boolean) { yfbModePref = value }
    @JvmStatic fun isDevMode(): Boolean = AppPreferences.devMod
    @JvmStatic fun setDevMode(value: Boolean) { AppPreferences.devMod = value }
    @JvmStatic fun getInsValue(): String = insValuePref
    /**
     * Returns AppPreferences.isAdTracking as it is, with no negation applied.
     */
    @JvmStatic fun isLatEnabled(): Boolean = AppPreferences.isAdTracking
    @JvmStatic fun getCountryCode(): String = AppPreferences.googleCountryCode
    @JvmStatic fun setCountryCode(value: String) { AppPreferences.googleCountryCode = value }
    /**
     * Reads the same userChangeTheme field as savedTheme.
     */
    @JvmStatic fun getThemeMode(): Int = AppPreferences.userChangeTheme
    @JvmStatic fun getStatusBarHeight(): Int = AppPreferences.statusBarHeight

    @JvmStatic fun savePersona(value: String) { AppPreferences.persona = value }
    /**
     * Writes appThemeSwitch, and setLocalTheme writes newAppTheme. Neither is the userChangeTheme
     * field that getThemeMode reads.
     */
    @JvmStatic fun setAppThemeColorSwitch(value: Int) { AppPreferences.appThemeSwitch = value }
    @JvmStatic fun setLocalTheme(value: Int) { AppPreferences.newAppTheme = value }

    @JvmStatic fun isPushIdReported(): Boolean = pushIdReportedPref
    @JvmStatic fun setPushIdReported(value: Boolean) { pushIdReportedPref = value }
    @JvmStatic fun getPushId(): String = pushIdPref

    // Local-push counters and purchases, read under the AppPreferences name (function form).
    @JvmStatic fun getPlayExitShownCount(): Int = AppPreferences.mediaNotifyCnt
    /**
     * The shown-count getters and the push-times setters share fields: getNonPlayExitShownCount
     * returns what setNonPlayExitPushTimes stored in normalNotifyCnt, and the ad pair shares
     * adNotifyCnt.
     */
    @JvmStatic fun getNonPlayExitShownCount(): Int = AppPreferences.normalNotifyCnt
    @JvmStatic fun getAdExitShownCount(): Int = AppPreferences.adNotifyCnt
    @JvmStatic fun setNonPlayExitPushTimes(value: Int) { AppPreferences.normalNotifyCnt = value }
    @JvmStatic fun setAdExitPushTimes(value: Int) { AppPreferences.adNotifyCnt = value }
    /**
     * Each exit kind has one Long deadline field, read and written as a pair.
     */
    @JvmStatic fun getPlayExitDeadline(): Long = AppPreferences.mediaNotifyCntDeadLine
    @JvmStatic fun setPlayExitDeadline(value: Long) { AppPreferences.mediaNotifyCntDeadLine = value }
    @JvmStatic fun getNonPlayExitDeadline(): Long = AppPreferences.normalNotifyCntDeadLine
    @JvmStatic fun setNonPlayExitDeadline(value: Long) { AppPreferences.normalNotifyCntDeadLine = value }
    @JvmStatic fun getAdExitDeadline(): Long = AppPreferences.adNotifyCntDeadLine
    @JvmStatic fun setAdExitDeadline(value: Long) { AppPreferences.adNotifyCntDeadLine = value }
    /**
     * The subscription list is stored as a single String in googleUserSubList.
     */
    @JvmStatic fun setSubscriptionPurchases(value: String) { AppPreferences.googleUserSubList = value }
}
