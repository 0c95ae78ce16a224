package config

import app.preferences.AppPreferences
import app.preferences.PreferenceStore

/** Stored remote switches of the For You page and the My List footer. */
object RemoteConfig : PreferenceStore {
    private var introExpandSwitchPref by preference("foru.intro.expand.switch", 0)
    private var footerHiddenFlagPref by preference("config.my.list.footer.hidden", 0)

    @JvmStatic fun getIntroExpandSwitch(): Int = introExpandSwitchPref
    @JvmStatic fun getFooterHiddenFlag(): Int = footerHiddenFlagPref
    @JvmStatic fun getFooterSwitch(): Int = AppPreferences.listPageNoticeSwitch

    // The push-permission prompt of the For You collect button: shown at most pushGuideMaxCount
    // times in all and pushGuideDailyMax times a day.
    private var pushGuideDisabledPref by preference("foru.push.guide.disabled", false)
    private var pushGuideMaxCountPref by preference("foru.push.guide.max.count", 3)
    private var pushGuideDailyMaxPref by preference("foru.push.guide.daily.max", 1)
    private var pushGuideShowCountPref by preference("foru.push.guide.show.count", 0)
    private var pushGuideDailyCountPref by preference("foru.push.guide.daily.count", 0)
    private var pushGuideDayPref by preference("foru.push.guide.day", 0L)

    @JvmStatic fun isPushGuideDisabled(): Boolean = pushGuideDisabledPref
    @JvmStatic fun getPushGuideMaxCount(): Int = pushGuideMaxCountPref
    @JvmStatic fun getPushGuideDailyMax(): Int = pushGuideDailyMaxPref
    @JvmStatic fun getPushGuideShowCount(): Int = pushGuideShowCountPref

    /** Prompts shown today; a new day starts again at 0. */
    @JvmStatic fun getPushGuideDailyCount(): Int =
        if (pushGuideDayPref == today()) pushGuideDailyCountPref else 0

    /** Counts one prompt shown, in all and today. */
    @JvmStatic fun markPushGuideShown() {
        pushGuideDailyCountPref = getPushGuideDailyCount() + 1
        pushGuideDayPref = today()
        pushGuideShowCountPref += 1
    }

    private fun today(): Long = System.currentTimeMillis() / 86_400_000L
}
