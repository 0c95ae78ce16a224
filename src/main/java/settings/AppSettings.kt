/*
 * Exposes stored app settings as static getters and setters, so Java callers can write
 * AppSettings.isVip() as well as AppSettings.getInstance(). Each accessor either passes straight
 * through to a property of AppPreferences or reads and writes one of the private delegated
 * properties below, each bound through PreferenceStore's preference helper to a key of its own.
 * Many AppPreferences values are shared with SpData, SpStore and PlaySettings, so a write made
 * here is seen there too. Several values have only a getter or only a setter in this object.
 */
package settings

import app.preferences.AppPreferences
import app.preferences.PreferenceStore

/**
 * Accessor view of the stored app settings for callers that read them through getters and
 * setters. Values that [AppPreferences] already stores are read and written there; the others
 * have their own keys here.
 */
object AppSettings : PreferenceStore {

    /**
     * Lets Java code reach the object as AppSettings.getInstance(); the getter returns the object
     * itself, so there is only ever this one instance.
     */
    @JvmStatic
    val instance: AppSettings
        get() = this

    /**
     * Values kept under this object's own keys. The first argument of preference is the key and
     * the second is the default declared for it, and the property takes the default's type
     * (Boolean, Int, Long or String).
     */
    private var signInGuideShownPref by preference("sign.in.guide.shown", false)
    /**
     * The default is true, so canShowSystemDialog returns true until setSystemDialogShown stores a
     * value.
     */
    private var systemDialogFlagPref by preference("push.system.dialog.flag", true)
    /**
     * The default is true, so isNotificationShown stays true until setNotificationShown writes
     * false.
     */
    private var notificationFlagPref by preference("my.list.notification.flag", true)
    private var popupShownPref by preference("home.popup.shown", false)
    private var privacyAcceptedPref by preference("privacy.accepted", false)
    private var languageChangedPref by preference("language.changed", false)
    /**
     * This is an Int, not a Boolean, and getDownloadWithMobileData hands back whatever Int was
     * last set (0 by default).
     */
    private var downloadWithMobileDataPref by preference("download.mobile.data", 0)
    private var extraSwitchPref by preference("setting.extra.switch", 0)
    private var extraSwitchEntryPref by preference("setting.extra.switch.entry", 0)
    private var appearanceEntryPref by preference("setting.appearance.entry", 0)
    private var themeOverridePref by preference("theme.override", false)
    private var tabIndexPref by preference("main.tab.index", 0)
    private var launchNumPref by preference("launch.num", 0)
    /**
     * Empty by default; setLaunchSource stores the value exactly as given.
     */
    private var launchSourcePref by preference("launch.source", "")
    private var autoQualitySwitchPref by preference("auto.quality.switch", 0)
    private var autoQualityTypePref by preference("auto.quality.type", 0)
    private var minPlayingSecondsPref by preference("min.playing.seconds", 0)
    /**
     * The 0L defaults make these two Long properties, so millisecond values are not narrowed to
     * Int.
     */
    private var lastDayMillisPref by preference("auto.quality.last.day", 0L)
    private var playTimestampPref by preference("play.timestamp", 0L)
    private var forUStylePref by preference("foru.style", 0)
    private var forUPositionPref by preference("foru.position", 0)
    /**
     * The String keys here all default to "".
     */
    private var pushIdPref by preference("push.id", "")
    private var genderPref by preference("user.gender", "")
    private var advertisingIdPref by preference("advertising.id", "")
    private var notificationSourcePref by preference("notification.source", 0)
    private var pageNamePref by preference("page.name", 0)
    private var extraValueAPref by preference("extra.value.a", "")
    private var extraValueBPref by preference("extra.value.b", "")
    /**
     * Both default to false, and this object has no setter for either of them.
     */
    private var sslCompatEnabledPref by preference("ssl.compat.enabled", false)
    private var debugLogEnabledPref by preference("debug.log.enabled", false)

    /**
     * Reads the same devMod value as isDevModeEnabled, so setDevModeEnabled changes what both
     * return.
     */
    @JvmStatic fun isDebug(): Boolean = AppPreferences.devMod
    @JvmStatic fun isSignInGuideShown(): Boolean = signInGuideShownPref
    @JvmStatic fun setSignInGuideShown(value: Boolean) { signInGuideShownPref = value }

    /**
     * Auto unlock is an Int state, not a Boolean, and SpData.getAutoUnlock reads the same value.
     */
    @JvmStatic fun getAutoUnlockState(): Int = AppPreferences.isAutoUnlock
    @JvmStatic fun setAutoUnlockState(value: Int) { AppPreferences.isAutoUnlock = value }
    @JvmStatic fun setPointsGuideShown(value: Boolean) { AppPreferences.pointsGuideShowed = value }
    /**
     * Shared with SpData.getCdnDomain, so setting it here changes what both return.
     */
    @JvmStatic fun getCdnDomain(): String = AppPreferences.curCdnDomain
    @JvmStatic fun setCdnDomain(value: String) { AppPreferences.curCdnDomain = value }
    /**
     * Maps the Boolean isVip to a number for callers that want one: true gives 1 and false gives
     * 0.
     */
    @JvmStatic fun getVipStatus(): Int = if (AppPreferences.isVip) 1 else 0
    @JvmStatic fun isVip(): Boolean = AppPreferences.isVip
    @JvmStatic fun isSslCompatEnabled(): Boolean = sslCompatEnabledPref
    @JvmStatic fun isDebugLogEnabled(): Boolean = debugLogEnabledPref
    /**
     * Reads the same key as isDebugLogEnabled, so the two always return the same value.
     */
    @JvmStatic fun isLogEnabled(): Boolean = debugLogEnabledPref

    /**
     * Read-only here; the lag percent is a Float taken from AppPreferences.
     */
    @JvmStatic fun getLagPercent(): Float = AppPreferences.lagPercent
    /**
     * These four are read-only here, and with nothing written they return the declared 0 or 0L.
     */
    @JvmStatic fun getMinPlayingSeconds(): Int = minPlayingSecondsPref
    @JvmStatic fun getAutoQualitySwitch(): Int = autoQualitySwitchPref
    @JvmStatic fun getAutoQualityType(): Int = autoQualityTypePref
    @JvmStatic fun getLastDayMillis(): Long = lastDayMillisPref
    /**
     * The user-chosen quality is the same AppPreferences value that PlaySettings.getResolution and
     * SpData.getVideoQuality use.
     */
    @JvmStatic fun getVideoQualityByUser(): Int = AppPreferences.videoQualityByUser
    @JvmStatic fun setVideoQualityByUser(value: Int) { AppPreferences.videoQualityByUser = value }
    /**
     * Default qualities per network (Wi-Fi, cellular, weak) each have a user-chosen counterpart
     * below, and the two sets are separate values.
     */
    @JvmStatic fun getWifiDefaultQuality(): Int = AppPreferences.wifiDefaultQuality
    @JvmStatic fun setWifiDefaultQuality(value: Int) { AppPreferences.wifiDefaultQuality = value }
    @JvmStatic fun getCellularDefaultQuality(): Int = AppPreferences.cellularDefaultQuality
    @JvmStatic fun setCellularDefaultQuality(value: Int) { AppPreferences.cellularDefaultQuality = value }
    @JvmStatic fun getWeakDefaultQuality(): Int = AppPreferences.weakDefaultQuality
    @JvmStatic fun setWeakDefaultQuality(value: Int) { AppPreferences.weakDefaultQuality = value }
    @JvmStatic fun getWifiQualityByUser(): Int = AppPreferences.wifiQualityByUser
    @JvmStatic fun setWifiQualityByUser(value: Int) { AppPreferences.wifiQualityByUser = value }
    @JvmStatic fun getCellularQualityByUser(): Int = AppPreferences.cellularQualityByUser
    @JvmStatic fun setCellularQualityByUser(value: Int) { AppPreferences.cellularQualityByUser = value }
    @JvmStatic fun getWeakQualityByUser(): Int = AppPreferences.weakQualityByUser
    @JvmStatic fun setWeakQualityByUser(value: Int) { AppPreferences.weakQualityByUser = value }

    /**
     * canShowSystemDialog and setSystemDialogShown share one key, so the value passed to the
     * setter is what the getter returns next.
     */
    @JvmStatic fun canShowSystemDialog(): Boolean = systemDialogFlagPref
    @JvmStatic fun setSystemDialogShown(value: Boolean) { systemDialogFlagPref = value }
    @JvmStatic fun getNotificationSource(): Int = notificationSourcePref

    /**
     * Persona is shared with SpData.setPersona, so either setter overwrites the value the other
     * wrote.
     */
    @JvmStatic fun getPersona(): String = AppPreferences.persona
    @JvmStatic fun setPersona(value: String) { AppPreferences.persona = value }
    /**
     * setAdTracking writes AppPreferences, while setAdvertisingId writes this object's own key.
     */
    @JvmStatic fun setAdTracking(value: Boolean) { AppPreferences.isAdTracking = value }
    @JvmStatic fun setAdvertisingId(value: String) { advertisingIdPref = value }
    /**
     * The theme switch and theme colour are the same values that SpData.setThemeColorSwitch and
     * SpData.setThemeColor write.
     */
    @JvmStatic fun setThemeColorSwitch(value: Int) { AppPreferences.appThemeSwitch = value }
    /**
     * getThemeMode and setThemeMode use AppPreferences.userChangeTheme, which SpData.getUserTheme
     * also reads.
     */
    @JvmStatic fun getThemeMode(): Int = AppPreferences.userChangeTheme
    @JvmStatic fun setThemeMode(value: Int) { AppPreferences.userChangeTheme = value }
    @JvmStatic fun setThemeColor(value: Int) { AppPreferences.appTheme = value }
    @JvmStatic fun getCurrentThemeColor(): Int = AppPreferences.appTheme
    @JvmStatic fun getSavedThemeColor(): Int = AppPreferences.userChangeTheme
    /**
     * themeOverride is one of this object's own keys (default false), while setLocalTheme writes
     * AppPreferences.newAppTheme.
     */
    @JvmStatic fun setThemeOverride(value: Boolean) { themeOverridePref = value }
    @JvmStatic fun setLocalTheme(value: Int) { AppPreferences.newAppTheme = value }

    @JvmStatic fun isDevModeEnabled(): Boolean = AppPreferences.devMod
    @JvmStatic fun setDevModeEnabled(value: Boolean) { AppPreferences.devMod = value }
    /**
     * isLoggedIn and isLogin read the same loginStatus value.
     */
    @JvmStatic fun isLoggedIn(): Boolean = AppPreferences.loginStatus
    @JvmStatic fun isLogin(): Boolean = AppPreferences.loginStatus
    /**
     * Token and user id come straight from AppPreferences, and SpData and SpStore read the same
     * userId.
     */
    @JvmStatic fun getLoginToken(): String = AppPreferences.userToken
    @JvmStatic fun getUserId(): String = AppPreferences.userId
    @JvmStatic fun getDownloadWithMobileData(): Int = downloadWithMobileDataPref
    @JvmStatic fun setDownloadWithMobileData(value: Int) { downloadWithMobileDataPref = value }
    /**
     * True only when the stored entry value equals 1: the default 0 gives false, and so does 2.
     */
    @JvmStatic fun isExtraSwitchSupported(): Boolean = extraSwitchEntryPref == 1
    @JvmStatic fun getExtraSwitchEntry(): Int = extraSwitchEntryPref
    @JvmStatic fun getExtraSwitch(): Int = extraSwitchPref
    @JvmStatic fun setExtraSwitch(value: Int) { extraSwitchPref = value }
    @JvmStatic fun getAppearanceEntry(): Int = appearanceEntryPref
    @JvmStatic fun setLanguageChanged(value: Boolean) { languageChangedPref = value }
    @JvmStatic fun setPrivacyAccepted(value: Boolean) { privacyAcceptedPref = value }

    /**
     * The My List rank and progress-bar switches are Ints written to AppPreferences; this object
     * has no getters for them.
     */
    @JvmStatic fun setRankSwitch(value: Int) { AppPreferences.myListPageRankSwitch = value }
    @JvmStatic fun setProgressBarSwitch(value: Int) { AppPreferences.myListPageProgressBarSwitch = value }
    /**
     * For You style and position are read-only here and come from this object's own keys, 0 by
     * default.
     */
    @JvmStatic fun getForuStyle(): Int = forUStylePref
    @JvmStatic fun getForuPosition(): Int = forUPositionPref
    @JvmStatic fun isNotificationShown(): Boolean = notificationFlagPref
    @JvmStatic fun setNotificationShown(value: Boolean) { notificationFlagPref = value }
    @JvmStatic fun getPageName(): Int = pageNamePref
    @JvmStatic fun getChannelFlag(): Boolean = AppPreferences.isNewDramaChannel

    /**
     * Clipboard reading follows AppPreferences.clipAccept.
     */
    @JvmStatic fun isClipboardReadEnabled(): Boolean = AppPreferences.clipAccept
    @JvmStatic fun setTabIndex(value: Int) { tabIndexPref = value }
    @JvmStatic fun getGoogleReferrer(): String = AppPreferences.googleReferrer
    @JvmStatic fun setGoogleReferrer(value: String) { AppPreferences.googleReferrer = value }
    /**
     * Each topic has two flags, a plain one (isOriginTopicFlag and the like) and a region one
     * (isOriginTopicSubscribed and the like). The region setters further down write the values
     * these Subscribed getters read.
     */
    @JvmStatic fun isOriginTopicSubscribed(): Boolean = AppPreferences.fcmTopicStyleOriginTimezone
    @JvmStatic fun isPromoteTopicSubscribed(): Boolean = AppPreferences.fcmTopicStylePromoteTimezone
    @JvmStatic fun isAllTopicSubscribed(): Boolean = AppPreferences.fcmTopicStyleAllTimezone
    @JvmStatic fun isAndroidTopicSubscribed(): Boolean = AppPreferences.fcmTopicStyleAndroidTimezone
    @JvmStatic fun isChannelTopicFlag(): Boolean = AppPreferences.fcmTopicStyleChannel
    @JvmStatic fun setChannelTopicFlag(value: Boolean) { AppPreferences.fcmTopicStyleChannel = value }
    @JvmStatic fun isOriginTopicFlag(): Boolean = AppPreferences.fcmTopicStyleOrigin
    @JvmStatic fun setOriginTopicFlag(value: Boolean) { AppPreferences.fcmTopicStyleOrigin = value }
    /**
     * isAllTopicFlag has no matching setter here, unlike the channel, origin and Android flags.
     */
    @JvmStatic fun isAllTopicFlag(): Boolean = AppPreferences.fcmTopicStyleAll
    @JvmStatic fun isAndroidTopicFlag(): Boolean = AppPreferences.fcmTopicStyleAndroid
    @JvmStatic fun setAndroidTopicFlag(value: Boolean) { AppPreferences.fcmTopicStyleAndroid = value }
    /**
     * The value passed to setOriginRegionTopicFlag is what isOriginTopicSubscribed returns next,
     * and the same holds for the all, Android and promote pairs.
     */
    @JvmStatic fun setOriginRegionTopicFlag(value: Boolean) { AppPreferences.fcmTopicStyleOriginTimezone = value }
    @JvmStatic fun setAllRegionTopicFlag(value: Boolean) { AppPreferences.fcmTopicStyleAllTimezone = value }
    @JvmStatic fun setAndroidRegionTopicFlag(value: Boolean) { AppPreferences.fcmTopicStyleAndroidTimezone = value }
    @JvmStatic fun setPromoteRegionTopicFlag(value: Boolean) { AppPreferences.fcmTopicStylePromoteTimezone = value }
    /**
     * Push id and gender are read-only own keys, empty by default.
     */
    @JvmStatic fun getPushId(): String = pushIdPref
    @JvmStatic fun getGender(): String = genderPref

    @JvmStatic fun isLaunchToExplore(): Boolean = AppPreferences.launchToExplore
    @JvmStatic fun setPopupShown(value: Boolean) { popupShownPref = value }
    /**
     * The play timestamp is a Long own key, read-only here (0L by default); play speed is a Float
     * from AppPreferences.
     */
    @JvmStatic fun getPlayTimestamp(): Long = playTimestampPref
    @JvmStatic fun getPlaySpeed(): Float = AppPreferences.playerSpeed
    @JvmStatic fun isSensorLogOnline(): Boolean = AppPreferences.sensorLogOnlineUrl

    /**
     * Attribution values read from AppPreferences: the ids are Strings and the two Time values are
     * Longs. The M-prefixed getters read different AppPreferences properties from the unprefixed
     * ones.
     */
    @JvmStatic fun getChannelBid(): String = AppPreferences.tfChBid
    @JvmStatic fun getChannelIdTime(): Long = AppPreferences.tfChidTime
    @JvmStatic fun getOriginChannelId(): String = AppPreferences.tfOriginChid
    @JvmStatic fun getMchannelId(): String = AppPreferences.tfMChid
    @JvmStatic fun getMchannelIdTime(): Long = AppPreferences.tfMChidTime
    @JvmStatic fun getMchannelBid(): String = AppPreferences.tfMBookId
    @JvmStatic fun getCampaignId(): String = AppPreferences.campaignId
    @JvmStatic fun getMediaSource(): String = AppPreferences.mediaSource
    @JvmStatic fun getCampaignName(): String = AppPreferences.campaignNameNew
    @JvmStatic fun getMMediaSource(): String = AppPreferences.mMediaSource
    @JvmStatic fun getMCampaignName(): String = AppPreferences.mCampaignName
    @JvmStatic fun getMCampaignId(): String = AppPreferences.mCampaignId
    /**
     * The two extra values are own keys with no setters here, empty by default.
     */
    @JvmStatic fun getExtraValueA(): String = extraValueAPref
    @JvmStatic fun getExtraValueB(): String = extraValueBPref
    @JvmStatic fun getAdgroupId(): String = AppPreferences.adGroupId
    @JvmStatic fun getMAdgroupId(): String = AppPreferences.mAdgroupId
    /**
     * The install time is handed out as a String, which is how AppPreferences stores it.
     */
    @JvmStatic fun getInstallTime(): String = AppPreferences.installTimeStamp
    /**
     * Reads the same userLanguage that SpStore.getLanguage and SpStore.setLanguage use.
     */
    @JvmStatic fun getCurrentLanguageSetting(): String = AppPreferences.userLanguage
    @JvmStatic fun getOriginLanguage(): String = AppPreferences.originLanguage
    /**
     * The launch count is an own key starting at 0. setLaunchNum overwrites it, so a caller
     * counting launches must read the count, add to it and write it back.
     */
    @JvmStatic fun getLaunchNum(): Int = launchNumPref
    @JvmStatic fun setLaunchNum(value: Int) { launchNumPref = value }
    @JvmStatic fun setLaunchSource(value: String) { launchSourcePref = value }
    /**
     * Membership status and type are Strings kept in AppPreferences and written here exactly as
     * given.
     */
    @JvmStatic fun getMemStatus(): String = AppPreferences.membershipStatus
    @JvmStatic fun setMemStatus(value: String) { AppPreferences.membershipStatus = value }
    @JvmStatic fun getMembershipType(): String = AppPreferences.memberShip_Type
    @JvmStatic fun setMembershipType(value: String) { AppPreferences.memberShip_Type = value }
}
