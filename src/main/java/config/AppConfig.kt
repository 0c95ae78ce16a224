/*
 * Maps named getters, setters and properties onto persisted values. Each is either a property of
 * AppPreferences or AppPrefs, or a delegated property made by preference(key, default) in the
 * companion, whose default literal fixes its type. The class holds no state of its own, so the
 * instance methods and the companion functions are aliases over the same stores. Several names
 * reach one value: isLoggedIn and both setLoggedIn functions all go to AppPreferences.loginStatus.
 */
package config

import app.preferences.AppPreferences
import app.preferences.PreferenceStore
import prefs.AppPrefs

/**
 * Accessor view of the stored server configuration and app state, reached through the class
 * (its companion) and through [instance]. Values that [AppPreferences] already stores are read
 * and written there; the others have their own keys.
 */
class AppConfig private constructor() {

    /**
     * getCoins here and currencyCoins on the companion read the same AppPreferences.userCoins.
     */
    fun isVip(): Boolean = AppPreferences.isVip
    fun getCoins(): Int = AppPreferences.userCoins
    fun getBonus(): Int = AppPreferences.userBonus
    /**
     * This and the companion's getUserId both return AppPreferences.userId.
     */
    fun getUserId(): String = AppPreferences.userId
    fun getLoginWayJson(): String = AppPreferences.loginWayVo
    /**
     * The switch count is a private companion preference, so these two instance methods are its
     * only reader and writer in this class.
     */
    fun getSwitchCount(): Int = switchCountPref
    fun setSwitchCount(value: Int) { switchCountPref = value }
    fun setLoggedIn(value: Boolean) { AppPreferences.loginStatus = value }
    fun setPersona(value: String) { AppPreferences.persona = value }
    /**
     * Reads the key config.my.list.notice.status, a separate entry from notifyStatus
     * (config.my.list.notify.status), so writing notifyStatus does not change getStatus.
     */
    fun getStatus(): Int = myListNoticeStatusPref
    fun getFlag(): Int = AppPreferences.listPageNoticeSwitch

    /**
     * Implementing PreferenceStore brings preference(...) into scope for the delegates below. Each
     * key string appears once here, and a renamed key addresses a different stored entry.
     */
    companion object : PreferenceStore {
        @JvmStatic
        val instance = AppConfig()

        /**
         * Because they are private to the companion, these delegates are reached only through the
         * functions and properties declared in this class.
         */
        private var switchCountPref by preference("login.switch.count", 0)
        private var myListNoticeStatusPref by preference("config.my.list.notice.status", 0)
        private var defaultBookIdPref by preference("config.default.book.id", "")
        private var skuListJsonPref by preference("recharge.sku.list", "")
        private var modePref by preference("recharge.price.mode", 0)
        private var pushTokenPref by preference("push.token", "")
        private var pushEnabledPref by preference("push.enabled", true)
        private var splashShownPref by preference("splash.shown", false)
        private var trialEndToastStylePref by preference("trial.end.toast.style", 0)
        private var adWatchCountPref by preference("ad.watch.count", 0)
        private var thankThresholdPref by preference("ad.thank.threshold", 0)
        private var adWatchLimitPref by preference("ad.watch.limit", 0)
        private var pointsEnabledPref by preference("points.enabled", false)
        private var pointsLevelPref by preference("points.level", 0)
        /**
         * The default literal fixes the stored type. 0f makes this a Float, matching
         * setHomeFactor, and 0L makes the popup time and the expire time Long.
         */
        private var homeFactorPref by preference("home.factor", 0f)
        private var needHomePopupPref by preference("home.popup.need", false)
        private var lastHomePopupTimePref by preference("home.popup.last.time", 0L)
        private var homePopupIntervalPref by preference("home.popup.interval", 0)
        private var memberIconEnabledPref by preference("home.member.icon", false)
        private var recommendModePref by preference("album.recommend.mode", 0)
        private var endRecommendModePref by preference("album.end.recommend.mode", 0)
        private var myListStylePref by preference("config.my.list.style", 0)
        private var myListNoticeCountPref by preference("config.my.list.notice.count", 0)
        private var footerStylePref by preference("config.my.list.footer.style", 0)
        private var openNotificationRemindPref by preference("open.notification.remind", true)
        private var openNotificationTagPref by preference("open.notification.tag", 0)
        private var pageFlagPref by preference("album.page.flag", 0)
        private var albumSwitchPref by preference("album.switch", 0)
        // Nothing sets it, so its default decides: on, downloaded episodes play from their files.
        private var offlinePlaySwitchPref by preference("download.offline.play", 1)
        private var collectGuideCountPref by preference("album.collect.guide.count", 0)
        private var expireTimePref by preference("log.back.expire.time", 0L)
        private var nativeAdEnabledPref by preference("native.ad.enabled", true)
        private var introCollapseSwitchPref by preference("foru.intro.collapse", 0)
        private var subscribeTypePref by preference("recharge.subscribe.type", 0)
        private var dailyCountPref by preference("recharge.tip.daily.count", 0)
        private var dailyLimitPref by preference("recharge.tip.daily.limit", 0)
        private var weeklyCountPref by preference("recharge.tip.weekly.count", 0)
        private var weeklyLimitPref by preference("recharge.tip.weekly.limit", 0)
        private var limitReachedPref by preference("recharge.tip.limit.reached", false)
        private var loginDialogShownPref by preference("login.dialog.shown", false)
        private var rechargeTipShownPref by preference("recharge.tip.shown", false)
        private var channelFlagPref by preference("config.channel.flag", "")

        /**
         * playbackSpeed, getPlaySpeed and AppPreferences.playerSpeed are one value, so writing the
         * property changes what getPlaySpeed returns.
         */
        var playbackSpeed: Float
            get() = AppPreferences.playerSpeed
            set(value) {
                AppPreferences.playerSpeed = value
            }
        /**
         * layoutMode, notifyStatus, isShowAfterLogin and playMode are public delegated preferences
         * that any caller can read and assign, unlike the private ones above.
         */
        var layoutMode by preference("quality.layout.mode", 0)
        /**
         * Shares AppPreferences.myListPageRankSwitch with setRankSwitch, which writes the same
         * value.
         */
        var pageRankSwitch: Int
            get() = AppPreferences.myListPageRankSwitch
            set(value) {
                AppPreferences.myListPageRankSwitch = value
            }
        var notifyStatus by preference("config.my.list.notify.status", 0)
        var isShowAfterLogin by preference("shelf.show.after.login", false)
        var playMode by preference("album.play.mode", 0)
        // The scenes whose tags open the tag page (the config reply's tagPageConf.clickScene).
        val configString: String
            get() = DramaBoxConfig.getClickSceneTopics()
        /**
         * Backed by AppPreferences.batchTrackConfig, so assigning here replaces what any reader of
         * that property sees.
         */
        var configJson: String
            get() = AppPreferences.batchTrackConfig
            set(value) {
                AppPreferences.batchTrackConfig = value
            }
        /**
         * currencyCoins and currencyBonus are read-only views of the values getCoins and getBonus
         * return.
         */
        val currencyCoins: Int
            get() = AppPreferences.userCoins
        val currencyBonus: Int
            get() = AppPreferences.userBonus
        var isClipboardCheckEnabled: Boolean
            get() = AppPreferences.clipAccept
            set(value) {
                AppPreferences.clipAccept = value
            }
        var remindIntervalMinutes by preference("open.notification.remind.interval", 0)
        var isLoggedIn: Boolean
            get() = AppPreferences.loginStatus
            /**
             * Renamed on the JVM because the companion also declares fun setLoggedIn(Boolean),
             * whose signature would otherwise clash with this setter. Java calls
             * setLoggedInValue(true) for the property and setLoggedIn(true) for the function, and
             * both write loginStatus.
             */
            @JvmName("setLoggedInValue") set(value) {
                AppPreferences.loginStatus = value
            }
        /**
         * Defaults to true; canShowOpenNotification returns this same value.
         */
        var openNotificationShown by preference("open.notification.shown", true)
        /**
         * Its key is open.notification.source, so code that reads the store by key must use that
         * string.
         */
        var openNotifyCount by preference("open.notification.source", 0)

        @JvmStatic fun getStatusHeight(): Int = AppPreferences.statusBarHeight
        /**
         * Backed by AppPrefs rather than AppPreferences.
         */
        @JvmStatic fun currentBaseUrl(): String = AppPrefs.getBaseUrl()
        @JvmStatic fun getDefaultBookId(): String = defaultBookIdPref
        @JvmStatic fun getSkuListJson(): String = skuListJsonPref
        @JvmStatic fun saveSkuList(json: String) { skuListJsonPref = json }
        @JvmStatic fun getMode(): Int = modePref
        fun setLoggedIn(value: Boolean) { AppPreferences.loginStatus = value }
        @JvmStatic fun getChannelId(): String = AppPreferences.nativeChannelCode
        /**
         * isDebugEnabled and isDebug are two names for AppPreferences.devMod.
         */
        @JvmStatic fun isDebugEnabled(): Boolean = AppPreferences.devMod
        @JvmStatic fun isDebug(): Boolean = AppPreferences.devMod
        @JvmStatic fun setPushToken(value: String) { pushTokenPref = value }
        @JvmStatic fun setPushEnabled(value: Boolean) { pushEnabledPref = value }
        @JvmStatic fun setSplashShown(value: Boolean) { splashShownPref = value }
        @JvmStatic fun getTrialEndToastStyle(): Int = trialEndToastStylePref
        @JvmStatic fun getAdWatchCount(): Int = adWatchCountPref
        @JvmStatic fun getThankThreshold(): Int = thankThresholdPref
        @JvmStatic fun getAdWatchLimit(): Int = adWatchLimitPref
        @JvmStatic fun getDownloadType(): Int = AppPreferences.downloadType
        @JvmStatic fun isPointsEnabled(): Boolean = pointsEnabledPref
        @JvmStatic fun getPointsLevel(): Int = pointsLevelPref
        @JvmStatic fun setHomeFactor(value: Float) { homeFactorPref = value }
        @JvmStatic fun needHomePopup(): Boolean = needHomePopupPref
        @JvmStatic fun getLastHomePopupTime(): Long = lastHomePopupTimePref
        @JvmStatic fun getHomePopupInterval(): Int = homePopupIntervalPref
        @JvmStatic fun isMemberIconEnabled(): Boolean = memberIconEnabledPref
        @JvmStatic fun getRecommendMode(): Int = recommendModePref
        @JvmStatic fun getEndRecommendMode(): Int = endRecommendModePref
        /**
         * These write the same AppPreferences properties as AdConfig's setters of these names, so
         * either entry point stores the same result.
         */
        @JvmStatic fun setNeedViewedAdNums(value: Int) { AppPreferences.needViewedAdNum1 = value }
        @JvmStatic fun setAdButtonCopy(value: String) { AppPreferences.adButtonCopy1 = value }
        @JvmStatic fun getMyListStyle(): Int = myListStylePref
        /**
         * The limit and interval go to AppPreferences, while setMyListNoticeCount writes the
         * companion's own config.my.list.notice.count entry.
         */
        @JvmStatic fun setMyListNoticeLimit(value: Int) { AppPreferences.myListPageNoticeLimit = value }
        @JvmStatic fun setMyListNoticeInterval(value: Int) { AppPreferences.myListPageNoticeInterval = value }
        @JvmStatic fun setMyListNoticeCount(value: Int) { myListNoticeCountPref = value }
        @JvmStatic fun getFooterStyle(): Int = footerStylePref
        @JvmStatic fun isOpenNotificationEnabled(): Boolean = openNotificationRemindPref
        @JvmStatic fun setOpenNotificationRemind(value: Boolean) { openNotificationRemindPref = value }
        @JvmStatic fun getOpenNotificationTag(): Int = openNotificationTagPref
        @JvmStatic fun canShowOpenNotification(): Boolean = openNotificationShown
        @JvmStatic fun pageFlag(): Int = pageFlagPref
        @JvmStatic fun isNewChannelEnabled(): Boolean = AppPreferences.isNewDramaChannel
        @JvmStatic fun setRankSwitch(value: Int) { AppPreferences.myListPageRankSwitch = value }
        @JvmStatic fun setProgressBarSwitch(value: Int) { AppPreferences.myListPageProgressBarSwitch = value }
        @JvmStatic fun getDownloadBookLimit(): Int = AppPreferences.downloadLimitNum
        @JvmStatic fun getAlbumSwitch(): Int = albumSwitchPref
        @JvmStatic fun getOfflinePlaySwitch(): Int = offlinePlaySwitchPref
        @JvmStatic fun getCollectGuideCount(): Int = collectGuideCountPref
        @JvmStatic fun currentExpireTime(): Long = expireTimePref
        @JvmStatic fun setExpireTime(value: Long) { expireTimePref = value }
        @JvmStatic fun isNativeAdEnabled(): Boolean = nativeAdEnabledPref
        @JvmStatic fun getIntroCollapseSwitch(): Int = introCollapseSwitchPref
        /**
         * getFeatureFlags and channelCodes both return configString unchanged.
         */
        @JvmStatic fun getFeatureFlags(): String = configString
        @JvmStatic fun getDetailSwitch(): Int = AppPreferences.detailSwitch
        @JvmStatic fun isDebugInfoEnabled(): Boolean = AppPreferences.devVideoInfo
        @JvmStatic fun getCdnName(): String = AppPreferences.curCdnDomain
        @JvmStatic fun getSpeedSwitch(): Int = AppPreferences.playbackSpeedSwitch
        @JvmStatic fun getPlaySpeed(): Float = AppPreferences.playerSpeed
        @JvmStatic fun channelCodes(): String = configString
        @JvmStatic fun getSubscribeType(): Int = subscribeTypePref
        /**
         * Each of these returns its companion preference, whose defaults are false for the limit
         * flag and 0 for the counts and limits.
         */
        @JvmStatic fun isLimitReached(): Boolean = limitReachedPref
        @JvmStatic fun getDailyCount(): Int = dailyCountPref
        @JvmStatic fun getDailyLimit(): Int = dailyLimitPref
        @JvmStatic fun getWeeklyCount(): Int = weeklyCountPref
        @JvmStatic fun getWeeklyLimit(): Int = weeklyLimitPref
        @JvmStatic fun setLoginDialogShown(value: Boolean) { loginDialogShownPref = value }
        @JvmStatic fun setRechargeTipShown(value: Boolean) { rechargeTipShownPref = value }
        /**
         * Writes AppPreferences.appGoBackGroundTime; this class has no getter for it.
         */
        @JvmStatic fun setLastBackgroundTime(value: Long) { AppPreferences.appGoBackGroundTime = value }
        @JvmStatic fun getChannelFlag(): String = channelFlagPref
        @JvmStatic fun trafficSwitch(): Int = AppPreferences.trafficDownload
        fun getUserId(): String = AppPreferences.userId
    }
}
