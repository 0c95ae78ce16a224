package com.obvenor.drama.utils

import usage.UsageTimer
import app.util3.DisplaySizeHelper
import app.analytics.AccountService
import analytics.AnalyticsState
import config.AppConfig
import app.dramabox.AppState
import app.util3.AdImpressionTracker
import app.util3.ClipboardHelper
import app.util3.DeviceInfo
import app.util3.ItemClickCallback
import app.util3.LanguageUtils
import app.util3.NotificationHelper
import app.util3.ThemeHelper
import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.AdActivity
import com.lib.data.ReportInfo
import com.lib.data.ResponseSub
import com.lib.download.base.DownloadController
import com.lib.log.XlogUtils
import com.sobot.chat.conversation.SobotChatActivity
import com.obvenor.drama.AppContext
import com.obvenor.drama.R
import com.obvenor.drama.activity.AdRtbActivity
import com.obvenor.drama.activity.GiftCenterActivity
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.compensate.CompensateAttrManager
import com.obvenor.drama.config.Global
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.push.local.LocalPushController
import com.obvenor.drama.push.local.SendTime
import com.obvenor.drama.service.AttributionOpenBookWorker
import com.obvenor.drama.service.BootService
import com.obvenor.drama.utils.ad.tapjoy.TapjoyHelper
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import resource.Resource as ApiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import state.ForegroundState
import locator.ServiceLocator
import appcontext.AppContextHolder
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedList
import java.util.UUID

class ActivityLifeManager : Application.ActivityLifecycleCallbacks {
    companion object {
        @Volatile
        var instance: ActivityLifeManager? = null
            private set
        val activityRefs: MutableList<WeakReference<Activity>> = ArrayList()

        fun getOrCreate(): ActivityLifeManager {
            // Double-checked locking: the @Volatile read skips the lock once set, and the second
            // null check inside the lock stops two threads from each creating an instance.
            return instance ?: synchronized(ActivityLifeManager::class.java) {
                instance ?: ActivityLifeManager().also { instance = it }
            }
        }

        private fun sendClipboardAttribution(activityManager: ActivityLifeManager) {
            val clipboardStr = if (AppConfig.isClipboardCheckEnabled) {
                ClipboardHelper.getClipboardText(AppContextHolder.getContext())
            } else {
                ""
            }
            XlogUtils.logInfo("后台启动 ClipboardStr=$clipboardStr")

            AttributionOpenBookWorker.enqueue(
                activityManager.appContext,
                "LP_AT",
                clipboardStr,
                false
            )
        }

        private fun logTag(tag: String) {
            AdImpressionTracker.logTagEvent(AppContextHolder.getContext(), tag, null)
        }

        private suspend fun callPos(activityManager: ActivityLifeManager) {
            activityManager.collectSubFlags()
        }
    }

    private var activityCount = 0
    private var ids: LinkedList<Int>? = null

    private var inBackground = false
    private var rewardVideoPlaying = false
    private var backgroundTime: Long = 0
    private var resumedActivityRef: WeakReference<Activity>? = null
    var appContext: AppContext? = null
        private set

    fun attach(application: Application) {
        appContext = application as AppContext
        application.registerActivityLifecycleCallbacks(this)
    }

    fun getResumedActivity(): Activity? = resumedActivityRef?.get()

    override fun onActivityPaused(activity: Activity) {
        logLifecycle(" onActivityPaused: ", activity)
        // Fallback for when attach() was not called. The cast throws if the application is not an
        // AppContext.
        if (appContext == null) {
            appContext = activity.application as AppContext
        }
    }

    override fun onActivityStopped(activity: Activity) {
        logLifecycle("onActivityStopped: ", activity)
        activityCount--
        if (activityCount == 0) {
            FBEventUtils.reportBackground()
            DeviceInfo.setAppBackground(true)
            ForegroundState.set(true)
            DeviceInfo.setLaunchTime(0L)
            AppConfig.setLastBackgroundTime(System.currentTimeMillis())

            CompensateAttrManager.startLooping()
            // A new session id is made on each move to background, so the next foreground session
            // never reuses the old one.
            AnalyticsState.sessionId = UUID.randomUUID().toString()
            DeviceInfo.setAppVisible(false)
            DeviceInfo.setSessionStartTime(0L)

            // Must run before rewardVideoPlaying is reset below, because the gift center case
            // reads it. The activity passed is the last one to stop.
            schedulePushForActivity(activity)

            UsageTimer.stop()

            ServiceLocator.get(AccountService::class.java)?.onSessionEnd()
            rewardVideoPlaying = false
        }

        // A reward video left as the only started activity marks the next gift center exit as an ad exit
        if (activityCount == 1 && activity.javaClass.simpleName == "MBRewardVideoActivity") {
            rewardVideoPlaying = true
        }

        // Set on every stop, including moves between activities. onActivityResumed clears it, so
        // it stays true only when no activity resumes afterwards.
        inBackground = true
        backgroundTime = System.currentTimeMillis()
    }

    override fun onActivityStarted(activity: Activity) {
        XlogUtils.logDebug(" onActivityStarted_" + activity.localClassName + "_" + activityCount)
        if (appContext == null) {
            appContext = activity.application as AppContext
        }
        // activityCount counts started activities that have not yet stopped. It is checked before
        // the increment, so 0 here means the app is moving from no visible activity to one.
        if (activityCount == 0) {
            DeviceInfo.setAppBackground(false)
            ForegroundState.set(false)
            DeviceInfo.setLaunchTime(System.currentTimeMillis())
            handleBgToForceGround(activity)
            FBEventUtils.reportForeground(false)
            LocalPushController.getInstance().notifyDelegate()
        }
        activityCount++
    }

    override fun onActivityResumed(activity: Activity) {
        logLifecycle(" onActivityResumed: ", activity)
        resumedActivityRef = WeakReference(activity)
        inBackground = false
        if (activity is SobotChatActivity) {
            applyStatusBarStyle(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        logLifecycle("<-onActivityDestroyed: ", activity)
        val it = activityRefs.iterator()
        while (it.hasNext()) {
            val next = it.next()
            // Removes only the first entry holding this activity. The loop breaks right after the
            // list is changed, so the iterator is never advanced past a modification. Entries
            // whose referent is already cleared stay in the list.
            if (next.get() != null && next.get() == activity) {
                activityRefs.remove(next)
                break
            }
        }
        // The reference is dropped only if it still points at the destroyed activity. A newer
        // resumed activity is kept.
        if (resumedActivityRef?.get() == activity) {
            resumedActivityRef?.clear()
            resumedActivityRef = null
        }
    }

    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only on API 35 and above, and only for the exact AdActivity class, not its subclasses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (activity.javaClass == AdActivity::class.java) {
                val windowInsetsController = activity.window.decorView.windowInsetsController
                windowInsetsController?.hide(WindowInsets.Type.navigationBars())
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        logLifecycle("->onActivityCreated: ", activity)
        activityRefs.add(WeakReference(activity))
        // Also true when an activity is created while all others are stopped, so the language and
        // screen size are synced again in that case.
        if (activityCount == 0) {
            Global.syncLanguage()
            Global.setLanguage(LanguageUtils.getCurrentLanguage())
            initGlobalState()
        }
    }

    fun logLifecycle(prefix: String, activity: Activity) {
        XlogUtils.logWithTag("actLifecycle", prefix + " " +
                activity.hashCode() + " " + activity.javaClass.simpleName + " activityCount=" + activityCount + ";isBg=" + inBackground)
    }

    /**
     * Runs only while activityCount is still 0. inBackground tells a return from background (set
     * by the last stop) from the first start of the process (still false).
     */
    fun handleBgToForceGround(activity: Activity) {
        XlogUtils.logInfo("appStart isBg=" + inBackground + ";count=" + activityCount + "; activityName=" + activity.localClassName)

        if (inBackground && activityCount == 0) {
            // Returning from background
            val ba = (activity as? BaseActivity<*, *>)
            ba?.apply {
                val isOpenNotification = if (NotificationHelper.areNotificationsEnabled(activity)) 1 else 0
                val firstInstall = if (AppState.isFirstInstall) 1 else 0

                // collect {} waits for the push-open flow to finish before the subscription flags
                // are requested. Both calls end if this ViewModel's scope is cancelled.
                mViewModel.viewModelScope.launch {
                    RequestApiLib.getInstance().pushOpen(isOpenNotification, firstInstall).collect { }
                    callPos(this@ActivityLifeManager)
                }
                showInAppMessages()
            }

            UsageTimer.start()
            if (NotificationHelper.areNotificationsEnabled(activity)) {
                val taskInfo1 = ReportInfo(14, 1, 0)
                TaskReportUtil.report(taskInfo1, null)
            }

            SensorLog.getLazyInstance().logAppSource(AnalyticsState.appSource, 1)
            CompensateAttrManager.onHot()
            AppState.syncAppVersion(true, ItemClickCallback.getVersionName(AppContextHolder.getContext())) {logTag(it)}
            // backgroundTime is the time of the last onActivityStopped. For example, 125000 ms
            // away gives diffMinutes = 2.
            val elapsed = System.currentTimeMillis() - backgroundTime
            val diffMinutes = elapsed / 60000
            // Away for more than ten minutes
            if (elapsed / 1000 > 10 * 60) {
                AnalyticsState.lastSyncTime = System.currentTimeMillis()
                ServiceLocator.get(AccountService::class.java)?.refreshAccount()
            }
            val intervalMins = AppConfig.remindIntervalMinutes
            // A remindIntervalMinutes of 0 or less turns the reminder events off.
            if (intervalMins > 0 && diffMinutes >= intervalMins) {
                RxBus.getDefault().post(BusEvent(10086))
                RxBus.getDefault().post(BusEvent(10072))
            }
            BootService.subDailyReceive()
            // Posted to the decor view, so the clipboard is read later on the main thread instead
            // of during onActivityStarted. With the check disabled, an empty string is sent.
            activity.window.decorView.post { sendClipboardAttribution(this) }
            if (activity is BaseActivity<*, *>) {
                ba?.getSwitch()
            }

            (activity as? MainActivity)?.apply {
                AppConfig.isLoggedIn = isLoggedIn
                onNetworkChanged(isLoggedIn)
            }

            TapjoyHelper.getInstance().connectIfAdIdSet()
            inBackground = false
        } else if (!inBackground && activityCount == 0) {
            // First start of the process
            SensorLog.getLazyInstance().logAppSource(AnalyticsState.appSource, 0)
            DeviceInfo.loadReferrer(activity)
            ServiceLocator.get(AccountService::class.java)?.clearAccount()
            AnalyticsState.setBackgroundStart(System.currentTimeMillis())
            DeviceInfo.setLaunchTime(System.currentTimeMillis())
            DownloadController.startDownloadWorker()
            UsageTimer.start()
        }
    }

    private suspend fun collectSubFlags() {
        RequestApiLib.getInstance().reportSubFlag(true, true).collect(SubCollector)
    }

    fun applyStatusBarStyle(activity: Activity) {
        val isDark = ThemeHelper.isDarkMode()
        val window = activity.window
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = !isDark
        windowInsetsController.isAppearanceLightNavigationBars = !isDark
        WindowCompat.setDecorFitsSystemWindows(window, true)

        if (!isDark) {
            activity.window.setBackgroundDrawableResource(R.color.white)
            activity.window.navigationBarColor = ContextCompat.getColor(activity, R.color.white)
        } else {
            activity.window.setBackgroundDrawableResource(R.color.bg_dark)
            activity.window.navigationBarColor = ContextCompat.getColor(activity, R.color.bg_dark)
        }
    }

    fun schedulePushForActivity(activity: Activity) {
        val pushController = LocalPushController.getInstance()

        // Branch order matters: the first match wins. The album branch changes neither the send
        // time nor the model, but the delegate still shows its push.
        when {
            activity is MultiAlbumActivity -> {
                XlogUtils.logWithTag("LocalPush", "paused for album play")
            }
            activity is MainActivity -> {
                val isForU = activity.isFirstTime
                pushController.setSendTime(if (isForU) SendTime.PLAY_EXIT else SendTime.NON_PLAY_EXIT)
                XlogUtils.logWithTag("LocalPush", "paused for main page: isForU: $isForU")
                // The current model is kept only when isFirstTime is true. Every other exit clears
                // it.
                if (!isForU) {
                    XlogUtils.logWithTag("LocalPush", "set local push for not for u")
                    pushController.setModel(null)
                }
            }
            // These activities are matched by their simple class names, so a renamed or minified
            // class would fall through to the default branch.
            activity.javaClass.simpleName == "AppLovinFullscreenActivity" ||
            activity.javaClass.simpleName == "RewardAdFallbackActivity" ||
            activity is AdRtbActivity ||
            (activity is GiftCenterActivity && rewardVideoPlaying) -> {
                pushController.setSendTime(SendTime.AD_EXIT)
                pushController.setModel(null)
            }
            else -> {
                XlogUtils.logWithTag("LocalPush", "paused for for non play page")
                pushController.setSendTime(SendTime.NON_PLAY_EXIT)
                pushController.setModel(null)
            }
        }

        pushController.showDelegate()
    }

    fun initGlobalState() {
        DisplaySizeHelper.refreshScreenSize()
    }

    fun addId(id: Int) {
        if (ids == null) {
            ids = LinkedList()
        }
        ids?.add(id)
    }

    /**
     * Allows `id in manager`. It creates the list when none exists and does a linear search.
     * Duplicates added by addId are kept.
     */
    operator fun contains(id: Int): Boolean {
        if (ids == null) {
            ids = LinkedList()
        }
        return ids?.contains(id) == true
    }

    private object SubCollector : FlowCollector<ApiState<ResponseSub?>> {
        override suspend fun emit(value: ApiState<ResponseSub?>) {
            // Loading and Failure states report nothing. A null data body reports nothing too, and
            // both flags can report in the same emission.
            when (value) {
                is ApiState.Loading -> { }
                is ApiState.Failure -> { }
                is ApiState.Success -> {
                    val data: ResponseSub? = value.data
                    if (data?.reportSubEx == true) {
                        FBEventUtils.reportSubscribed()
                    }
                    if (data?.reportUnSub == true) {
                        FBEventUtils.reportUnsubscribed()
                    }
                }
            }
        }
    }
}
