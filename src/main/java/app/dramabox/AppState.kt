package app.dramabox

import app.preferences.AppPreferences
import app.preferences.PreferenceStore
import app.util3.NotificationHelper
import appcontext.AppContextHolder
import state.ForegroundState

/**
 * Session and launch state of the app: token, user id, coins, bonus, points, login and sign-in
 * flags, and the first-launch / install facts. Values that [AppPreferences] already stores are
 * read and written there; the others have their own keys here.
 */
object AppState : PreferenceStore {

    private var popupBlockedPref by preference("app.state.popup.blocked", false)
    private var defaultLanguageAppliedPref by preference("app.state.default.language.applied", false)

    /** True in the process that found no recorded version at [setup]: the first launch after install. */
    @get:JvmName("firstLaunchFlag")
    var isFirstLaunch: Boolean = false
        private set

    @JvmStatic
    fun isFirstLaunch(): Boolean = isFirstLaunch

    /** First launch after a fresh install (no version recorded before). */
    val isFirstInstall: Boolean
        get() = isFirstLaunch

    /** First launch of an install that came from attribution (a pull channel was recorded). */
    val isFgInstall: Boolean
        get() = isFirstLaunch && AppPreferences.tfChid.isNotEmpty()

    /** True until the first request of this cold start has read it through [isFirstOpen]. */
    private var firstOpenPending = false

    private val listeners = mutableListOf<(String) -> Unit>()

    /** Adds a callback that gets the state tags this object reports (first launch, retention). */
    @JvmStatic
    fun addListener(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    private fun report(tag: String, callback: ((String) -> Unit)?) {
        callback?.invoke(tag)
        listeners.forEach { it(tag) }
    }

    /**
     * Records the launch: the install time and hour on the first launch, the launch count, and
     * the current version; tags go to [onTag] and the listeners.
     */
    @JvmStatic
    fun setup(isMainProcess: Boolean, versionName: String, onTag: (String) -> Unit) {
        if (!isMainProcess) return
        val now = System.currentTimeMillis()
        if (AppPreferences.appInstallLastVersion.isEmpty() && AppPreferences.firstStartAppTime == 0L) {
            isFirstLaunch = true
            firstOpenPending = true
            AppPreferences.firstStartAppTime = now
            AppPreferences.installTimeStamp = now.toString()
            AppPreferences.dzAppInstallHour =
                java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY).toLong()
            report("first_launch", onTag)
        }
        AppPreferences.startAppCount = AppPreferences.startAppCount + 1
        syncAppVersion(isMainProcess, versionName, onTag)
    }

    /**
     * Stores [versionName] as the installed version (reporting an update when it changed) and
     * reports the next-day, 24-hour and 48-hour retention tags once each.
     */
    @JvmStatic
    fun syncAppVersion(isMainProcess: Boolean, versionName: String, onTag: (String) -> Unit) {
        if (!isMainProcess) return
        val last = AppPreferences.appInstallLastVersion
        if (last != versionName) {
            if (last.isNotEmpty()) report("app_update", onTag)
            AppPreferences.appInstallLastVersion = versionName
        }
        val first = AppPreferences.firstStartAppTime
        if (first <= 0L) return
        val hours = (System.currentTimeMillis() - first) / 3_600_000L
        if (!AppPreferences.loggedNextDay && isNextDay(first)) {
            AppPreferences.loggedNextDay = true
            report("next_day", onTag)
        }
        if (!AppPreferences.log24Hour && hours in 24 until 48) {
            AppPreferences.log24Hour = true
            report("24hour", onTag)
        }
        if (!AppPreferences.log48Hour && hours in 48 until 72) {
            AppPreferences.log48Hour = true
            report("48hour", onTag)
        }
    }

    private fun isNextDay(first: Long): Boolean {
        val start = java.util.Calendar.getInstance().apply { timeInMillis = first }
        val now = java.util.Calendar.getInstance()
        start.add(java.util.Calendar.DAY_OF_YEAR, 1)
        return start.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR) &&
            start.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR)
    }

    /** Hours since the first launch, 0 before it is recorded. */
    @JvmStatic
    fun getInstalledHours(): Long {
        val first = AppPreferences.firstStartAppTime
        return if (first <= 0L) 0L else (System.currentTimeMillis() - first) / 3_600_000L
    }

    /** Hour of the day the app was installed, -1 until recorded. */
    @JvmStatic
    fun getInstallHour(): Long = AppPreferences.dzAppInstallHour

    /** Whether an install was recorded before this launch. */
    @JvmStatic
    fun isInstalled(): Boolean = !isFirstLaunch

    /** True once per cold start that was a first launch: the first caller gets it. */
    @JvmStatic
    fun isFirstOpen(): Boolean {
        val pending = firstOpenPending
        firstOpenPending = false
        return pending
    }

    @JvmStatic
    fun isInBackground(): Boolean = ForegroundState.isInBackground()

    @JvmStatic
    fun isPushEnabled(): Boolean = NotificationHelper.areNotificationsEnabled(AppContextHolder.getContext())

    /** Whether the channel the app was installed through asks for its book language. */
    @JvmStatic
    fun isPullBookEnabled(): Boolean =
        AppPreferences.pullBookLanguage.isNotEmpty() && !AppPreferences.invalidPullBookLanguage

    @JvmStatic
    fun isPopupBlocked(): Boolean = popupBlockedPref

    /** The attributed default language is applied once, on the first launch. */
    @JvmStatic
    fun shouldApplyDefaultLanguage(): Boolean {
        if (defaultLanguageAppliedPref || !isFirstLaunch) return false
        defaultLanguageAppliedPref = true
        return true
    }

    @JvmStatic
    fun setToken(token: String) {
        AppPreferences.userToken = token
    }

    @JvmStatic
    fun setLoggedIn(loggedIn: Boolean) {
        AppPreferences.loginStatus = loggedIn
    }

    @JvmStatic
    fun setCheckedIn(checkedIn: Boolean) {
        AppPreferences.signStatus = checkedIn
    }

    @JvmStatic
    fun setCoins(coins: Int) {
        AppPreferences.userCoins = coins
    }

    @JvmStatic
    fun setBonus(bonus: Int) {
        AppPreferences.userBonus = bonus
    }

    @JvmStatic
    fun setPoints(points: Int) {
        AppPreferences.userPoints = points
    }

    /** Stores [uid] as the user id; [onChanged] gets it when it differs from the stored one. */
    @JvmStatic
    fun setUserIdWithCallback(uid: String, onChanged: (String) -> Unit) {
        if (AppPreferences.userId == uid) return
        AppPreferences.userId = uid
        onChanged(uid)
    }

    /** Switches the session to [uid] (empty signs out): login state is cleared, [onChanged] gets the new id. */
    @JvmStatic
    fun switchUser(uid: String, onChanged: (String) -> Unit) {
        AppPreferences.loginStatus = false
        AppPreferences.userId = uid
        onChanged(uid)
    }

    @JvmStatic
    fun setOfflineDownloadInfo(downloadType: Int?, downloadLimitNum: Int?) {
        downloadType?.let { AppPreferences.downloadType = it }
        downloadLimitNum?.let { AppPreferences.downloadLimitNum = it }
    }

    @JvmStatic
    fun setOfflineDownload(downloadType: Int?, downloadLimitNum: Int?) {
        setOfflineDownloadInfo(downloadType, downloadLimitNum)
    }
}
