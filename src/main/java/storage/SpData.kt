/*
 * Gives static getters and setters over stored values for album unlock, welfare guide and push
 * alerts, ad views, theme and the user. Most of them pass straight through to AppPreferences, and
 * five use keys of their own declared below. Several read the same AppPreferences values as
 * AppSettings (auto unlock, video quality, CDN domain, persona, theme, user id), so a write
 * through either object is seen by both.
 */
package storage

import app.preferences.AppPreferences
import app.preferences.PreferenceStore

/**
 * Accessor view of stored player, welfare and theme values. Values that [AppPreferences]
 * already stores are read and written there; the others have their own keys.
 */
object SpData : PreferenceStore {

    /**
     * Own keys, each declared with the default it starts from; firstPushAlert is the only one that
     * defaults to true.
     */
    private var recentUnlockPref by preference("album.recent.unlock", false)
    private var welfareGuideClickedPref by preference("welfare.guide.clicked", false)
    private var firstPushAlertPref by preference("welfare.first.push.alert", true)
    private var taskReceiveStatusPref by preference("welfare.task.receive.status", 0)
    private var pushAlertScenePref by preference("welfare.push.alert.scene", "")

    @JvmStatic fun getAutoUnlock(): Int = AppPreferences.isAutoUnlock
    @JvmStatic fun getVideoQuality(): Int = AppPreferences.videoQualityByUser
    @JvmStatic fun getCdnDomain(): String = AppPreferences.curCdnDomain
    @JvmStatic fun setRecentUnlock(value: Boolean) { recentUnlockPref = value }
    @JvmStatic fun setViewedAdNums(value: Int) { AppPreferences.alreadyViewedAdNums = value }
    @JvmStatic fun isCmpShown(): Boolean = AppPreferences.isShowCMP
    @JvmStatic fun isWelfareGuideClicked(): Boolean = welfareGuideClickedPref
    @JvmStatic fun setWelfareGuideClicked(value: Boolean) { welfareGuideClickedPref = value }
    @JvmStatic fun isFirstPushAlert(): Boolean = firstPushAlertPref
    @JvmStatic fun setFirstPushAlert(value: Boolean) { firstPushAlertPref = value }
    @JvmStatic fun getPushAlertScene(): String = pushAlertScenePref
    @JvmStatic fun setTaskReceiveStatus(value: Int) { taskReceiveStatusPref = value }
    @JvmStatic fun setPersona(value: String) { AppPreferences.persona = value }
    @JvmStatic fun setThemeColorSwitch(value: Int) { AppPreferences.appThemeSwitch = value }
    @JvmStatic fun setThemeColor(value: Int) { AppPreferences.appTheme = value }
    /**
     * Reads the same value as AppSettings.getThemeMode.
     */
    @JvmStatic fun getUserTheme(): Int = AppPreferences.userChangeTheme
    @JvmStatic fun getUserId(): String = AppPreferences.userId
}
