/*
 * Takes the server's configuration values through static setters and stores each one, either in
 * this object's own preference entries or in the matching AppPreferences property. Most setters
 * only forward: the value goes unchanged into AppPreferences, where screens read it.
 * Config.getSpeedSwitch, PlayConfig.speedMode and RemoteConfig.getFooterSwitch read back what
 * setPlaybackSpeedSwitch and setMyListPageNoticeSwitch write. The last group reads the user
 * balances and the rating-popup counters. Nothing here checks one value against another, and no
 * setter validates its input.
 */
package config

import app.preferences.AppPreferences
import app.preferences.PreferenceStore

/**
 * Stores the server's configuration (the config reply) and the rating-popup counters. Values
 * that [AppPreferences] already keeps are written there, where the screens read them.
 */
object DramaBoxConfig : PreferenceStore {

    /**
     * Entries kept in this object's own store under these keys, rather than in AppPreferences.
     */
    private var cvEnabledPref by preference("config.cv.enabled", false)
    private var autoUnlockModePref by preference("config.auto.unlock.mode", 0)
    /**
     * Starts as true, so auto quality counts as enabled until setAutoQuality(false) is stored.
     */
    private var autoQualityPref by preference("config.auto.quality", true)
    private var theaterFlushIntervalPref by preference("config.theater.flush.interval", 30)
    private var userCenterUiTypePref by preference("config.user.center.ui.type", 0)
    /**
     * The update configuration is kept as the raw string it arrives as; nothing here parses it.
     */
    private var upDataConfPref by preference("config.update.conf", "")
    private var clickSceneTopicsPref by preference("config.click.scene.topics", "")
    private var everLoginPref by preference("user.ever.login", false)
    private var popupModePref by preference("album.popup.mode", 0)

    @JvmStatic fun setCvEnabled(value: Boolean) { cvEnabledPref = value }
    /**
     * Widened from Int to Long for readUploadSecondForU; widening cannot overflow, so 30 is stored
     * as 30L.
     */
    @JvmStatic fun setReadUploadSecond(value: Int) { AppPreferences.readUploadSecondForU = value.toLong() }
    @JvmStatic fun setAutoUnlock(value: Int) { AppPreferences.isAutoUnlock = value }
    @JvmStatic fun setAutoUnlockMode(value: Int) { autoUnlockModePref = value }
    @JvmStatic fun setStartPage(value: String) { AppPreferences.startPage = value }
    @JvmStatic fun setBubbleSecond(value: Int) { AppPreferences.bubbleConfSecond = value }
    @JvmStatic fun setBubbleText(value: String) { AppPreferences.bubbleConfText = value }
    @JvmStatic fun setNotPullBookTime(value: Int) { AppPreferences.configPullBookTime = value }
    @JvmStatic fun setPushAuthOptimize(value: Int) { AppPreferences.pushAuthOptimize = value }
    @JvmStatic fun setNewPushAuthUiSwitch(value: Int) { AppPreferences.newPushAuthUiSwitch = value }
    @JvmStatic fun setDownQualityTime(value: Int) { AppPreferences.downQualityTime = value }
    /**
     * From here on, the setter names and the AppPreferences names can differ (an appear time is
     * stored as a wait time); the value itself is stored unchanged.
     */
    @JvmStatic fun setSwitchLineAppearTime(value: Int) { AppPreferences.switchLineWaitTime = value }
    @JvmStatic fun setLagPercent(value: Float) { AppPreferences.lagPercent = value }
    @JvmStatic fun setUpQualityTime(value: Int) { AppPreferences.upQualityTime = value }
    @JvmStatic fun setLoadingAppearTime(value: Int) { AppPreferences.loadingWaitTime = value }
    @JvmStatic fun setLoadingCopyAppearTime(value: Int) { AppPreferences.loadingCopyWaitTime = value }
    @JvmStatic fun setShowSearch(value: Int) { AppPreferences.showSearch = value }
    @JvmStatic fun isAutoQualityEnabled(): Boolean = autoQualityPref
    @JvmStatic fun setAutoQuality(value: Boolean) { autoQualityPref = value }
    @JvmStatic fun setOpenBackButton(value: Int) { AppPreferences.openBackButton = value }
    @JvmStatic fun setTheaterFlushInterval(value: Int) { theaterFlushIntervalPref = value }
    @JvmStatic fun setAppRefreshTime(value: Int) { AppPreferences.appRefreshTime = value }
    @JvmStatic fun setAdAutoRetry(value: Int) { AppPreferences.adRetryCount = value }
    @JvmStatic fun setAdPreloadingInterval(value: Int) { AppPreferences.adPreloadingInterval = value }
    @JvmStatic fun setAddShelfNum(value: Int) { AppPreferences.addShelfNum = value }
    @JvmStatic fun setAdvertPlatFormType(value: Int) { AppPreferences.advertPlatFormType = value }
    @JvmStatic fun setNewChannelStyle(value: Boolean) { AppPreferences.isNewDramaChannel = value }
    @JvmStatic fun setAndroidRetainShowNotify(value: Int) { AppPreferences.androidRetainShowNotify = value }
    @JvmStatic fun setLoginShowTimes(value: Int) { AppPreferences.maxShowLoginDialogTimes = value }
    @JvmStatic fun setLoginInterval(value: Int) { AppPreferences.loginInterval = value }
    @JvmStatic fun setLoginShieldTimes(value: Int) { AppPreferences.loginShieldTimes = value }
    /**
     * The login-way JSON goes into loginWayVo as text; it is not parsed here, so malformed JSON is
     * kept as it is.
     */
    @JvmStatic fun setLoginWayJson(value: String) { AppPreferences.loginWayVo = value }
    @JvmStatic fun setDownloadLimit(value: Int) { AppPreferences.downloadLimitNum = value }
    @JvmStatic fun setDownloadType(value: Int) { AppPreferences.downloadType = value }
    @JvmStatic fun setUserCenterUiType(value: Int) { userCenterUiTypePref = value }
    @JvmStatic fun setDetailSwitch(value: Int) { AppPreferences.detailSwitch = value }
    /**
     * Writes listPageNoticeSwitch, which RemoteConfig.getFooterSwitch returns.
     */
    @JvmStatic fun setMyListPageNoticeSwitch(value: Int) { AppPreferences.listPageNoticeSwitch = value }
    @JvmStatic fun setTry1080pSwitch(value: Int) { AppPreferences.trial1080pSwitch = value }
    @JvmStatic fun setTry1080pTimes(value: Int) { AppPreferences.swipe1080pAnimatorMaxCount = value }
    @JvmStatic fun setAdImpressionJson(value: String) { AppPreferences.adImpressionList = value }
    /**
     * Writes the same AppPreferences value that getRatingPopupMaxCount reads back.
     */
    @JvmStatic fun setMaxRatingPopup(value: Int) { AppPreferences.showRateSideDialogMaxCount = value }
    @JvmStatic fun setRatingSwitch(value: Int) { AppPreferences.ratingSwitch = value }
    @JvmStatic fun setUpDataConf(value: String) { upDataConfPref = value }
    @JvmStatic fun getClickSceneTopics(): String = clickSceneTopicsPref
    @JvmStatic fun setClickSceneTopics(value: String) { clickSceneTopicsPref = value }
    /**
     * Config.getSpeedSwitch and PlayConfig.speedMode both return this value, since all three use
     * AppPreferences.playbackSpeedSwitch.
     */
    @JvmStatic fun setPlaybackSpeedSwitch(value: Int) { AppPreferences.playbackSpeedSwitch = value }
    @JvmStatic fun setChapterEndIntoNextBookSwitch(value: Int) { AppPreferences.chapterEndIntoNextBookSwitch = value }
    @JvmStatic fun setSenseRightsAfterPay(value: Int) { AppPreferences.senseRightsAfterPay = value }
    @JvmStatic fun setRemainIntervalDramaNum(value: Int) { AppPreferences.remainIntervalDramaNum = value }
    @JvmStatic fun setMyListPageRankSwitch(value: Int) { AppPreferences.myListPageRankSwitch = value }
    @JvmStatic fun setMyListPageNoticeLimit(value: Int) { AppPreferences.myListPageNoticeLimit = value }
    @JvmStatic fun setMyListPageNoticeInterval(value: Int) { AppPreferences.myListPageNoticeInterval = value }
    @JvmStatic fun setShowClaimPointsGuide(value: Boolean) { AppPreferences.showClaimPointsGuide = value }
    @JvmStatic fun setEverLogin(value: Boolean) { everLoginPref = value }
    @JvmStatic fun setSendNumber(value: Int) { AppPreferences.sendNumber = value }

    /**
     * Balances read from AppPreferences; UserConfig's companion offers the same two reads.
     */
    @JvmStatic fun getCoins(): Int = AppPreferences.userCoins
    @JvmStatic fun getBonus(): Int = AppPreferences.userBonus
    @JvmStatic fun getPopupMode(): Int = popupModePref
    /**
     * The rating popup's count and its maximum are separate stored values; setRatingPopupCount
     * stores whatever it is given, without comparing it with getRatingPopupMaxCount.
     */
    @JvmStatic fun getRatingPopupCount(): Int = AppPreferences.showRateSideDialogCount
    @JvmStatic fun setRatingPopupCount(value: Int) { AppPreferences.showRateSideDialogCount = value }
    @JvmStatic fun getRatingPopupMaxCount(): Int = AppPreferences.showRateSideDialogMaxCount
}
