/*
 * Keeps up to two AdMob rewarded ads cached, one per slot, and shows one of them when a reward
 * video is requested, preferring the higher recorded revenue. Each slot has its own config,
 * cached-ad reference and loading flag. Loads go through loadRewardedAd, whose callback either
 * stores the ad via cacheLoadedAd or clears the slot and may schedule one delayed retry.
 * startPlayRewardVideo stores the listener and config, makes sure MobileAds is initialized, then
 * shows a cached ad or starts loads and falls back to another manager. Showing empties the slot
 * first, and dismissal or a failed show triggers reloads through checkAdPreload.
 */
package com.obvenor.drama.utils.ad

import apperror.ErrorInfo as AppErrorEvent
import app.dimen.ToastUtils
import app.util3.AdImpressionTracker
import app.util3.NetworkUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.utils.FBEventUtils
import appcontext.AppContextHolder
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import android.app.Activity
import android.content.Context
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

/**
 * A single shared instance holds all slot state; it is reached through the companion object.
 */
class AdmobRewardedAdManager {

    /**
     * Time of the most recent onAdShowedFullScreenContent, shared by both slots; the dismiss
     * callback subtracts it from now to report the viewing duration in whole seconds.
     */
    private var lastShownTime = 0L

    companion object {
        /**
         * Synchronized lazy, so concurrent first calls to instance or getInstance get the same
         * object.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdmobRewardedAdManager() }
        val instance: AdmobRewardedAdManager
            @JvmName("instanceValue") get() = instanceLazy.value

        /**
         * Returns the same object as the property; the property getter is renamed to instanceValue
         * so the two do not clash as getInstance on the JVM.
         */
        fun getInstance(): AdmobRewardedAdManager = instance
    }

    // 缓存的激励广告及其收益信息
    private data class CachedRewardedAd(
        val rewardedAd: RewardedAd,
        var valueMicros: Long = 0L,
        val timestamp: Long = System.currentTimeMillis(),
        // 请求类型，用于记录广告的请求来源
        val requestType: String
    )
    /**
     * Set only after the MobileAds completion callback has run; initialize returns early once it
     * is true.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Keeps MobileAds.initialize from being started a second time while a first start is still
     * pending.
     */
    private val initializing = AtomicBoolean(false)
    /**
     * Cached ad of each slot, null when empty. A slot is filled by cacheLoadedAd and emptied by
     * clearAdCache, showBestAd or a failed show.
     */
    private val firstSlotAd = AtomicReference<CachedRewardedAd?>(null)
    private val secondSlotAd = AtomicReference<CachedRewardedAd?>(null)
    /**
     * True from the start of a load until cacheLoadedAd or clearAdCache resets it; loadRewardedAd
     * skips the slot while it is true.
     */
    private val firstSlotLoading = AtomicBoolean(false)
    private val secondSlotLoading = AtomicBoolean(false)
    /**
     * Only updateAdConfig takes this lock; the configs are read elsewhere without it.
     */
    private val configLock = Any()
    /**
     * Set by startPlayRewardVideo and invoked from the reward callback in showBestAd;
     * clearListener and clearCache set it to null.
     */
    private var rewardListener: AdHelper.RewardListener? = null
    /**
     * Per-slot ad unit and reporting fields. adUnitId is read from here when loading,
     * updateAdConfig copies the other fields in place, and cacheLoadedAd writes networkName.
     */
    var firstSlotConfig: AdHelper.AdConfig = AdHelper.AdConfig()
    var secondSlotConfig: AdHelper.AdConfig = AdHelper.AdConfig()

    /**
     * Requests both slots with request type "0"; for a slot that is loading, has no ad unit id or
     * already holds an ad, the call changes nothing.
     */
    fun preloadAds(context: Context){
        logMessage("$ preloadAds")
        loadRewardedAd(true, context, "0")
        loadRewardedAd(false, context, "0")
    }

    /**
     * Calls back with true at once when already initialized. Otherwise the callback is registered
     * only by the caller that finds no initialization in progress, and runs from the MobileAds
     * completion listener.
     */
    fun initialize(callback: ((Boolean) -> Unit)? = null) {
        if (initialized.get()) {
            callback?.invoke(true)
            return
        }
        logMessage("initialize")
        // The lock makes the check and set of initializing one step, so only one caller starts
        // MobileAds.initialize.
        synchronized(this) {
            if (!initializing.get()) {
                initializing.set(true)
                MobileAds.initialize(AppContextHolder.getContext()) { initializationStatus ->
                    // 打印各适配器的初始化状态
                    logAdapterStatuses(initializationStatus)
                    // The callback runs before the flags are updated, so while it runs initialized
                    // still reads false.
                    callback?.invoke(true)
                    initialized.set(true)
                    initializing.set(false)
                }
            }
        }
    }

    /**
     * Logs each mediation adapter's state, description and latency from the initialization result;
     * it changes no state.
     */
    private fun logAdapterStatuses(initializationStatus: InitializationStatus){
        logMessage("initialized")
        val statusMap = initializationStatus.adapterStatusMap
        for ((adapterClass, status) in statusMap) {
            logMessage("Adapter: $adapterClass," +
                    "initializationState:${status.initializationState} " +
                    "Description: ${status.description}, " +
                    "Latency: ${status.latency}"
            )
        }
    }

    /**
     * Logs the request and reports it to SensorLog, tagged with the request type, before the load
     * is issued.
     */
    private fun logAdRequest(adId: String, requestType: String) {
        logMessage("AdRequest adUnitId=$adId, requestType=$requestType")
        SensorLog.getInstance().logPublicEvent(
            "Rewarded Ads",
            adId,
            requestType = requestType,
            mediationType = "admob"
        )
    }

    /**
     * Starts one load for a slot unless it is already loading, has no ad unit id, or already holds
     * an ad; in those cases it returns without changing state. Callers pass "0" from preloadAds,
     * "1" after a dismissal, "2" as the checkAdPreload default, "3" for the delayed retry after a
     * load failure and "4" after a show failure.
     */
    private fun loadRewardedAd(
        isFirstSlot: Boolean,
        context: Context,
        requestType: String,
        isRetry: Boolean = false
    ) {
        val loading = if (isFirstSlot) firstSlotLoading else secondSlotLoading
        // Checked first, so a second request for the same slot returns while a load is pending;
        // the check and the later set are separate steps.
        if (loading.get()) return

        val adId = if (isFirstSlot) firstSlotConfig.adUnitId else secondSlotConfig.adUnitId
        if (adId.isNullOrEmpty()) {
            logMessage("loadRewardedAd - Empty ad ID； isFirstSlot:$isFirstSlot")
            return
        }
        // An occupied slot is not replaced here; checkAndReloadAd clears expired ads before
        // calling this.
        val cachedAd = if (isFirstSlot) firstSlotAd.get() else secondSlotAd.get()

        if (cachedAd != null) {
            logMessage("loadRewardedAd 已有缓存，不重复加载； isFirstSlot:$isFirstSlot")
            return
        }

        // Set before the asynchronous load, so repeat calls return early until a callback resets
        // it.
        loading.set(true)

        val adRequest = AdRequest.Builder().build()

        logAdRequest(adId, requestType)

        // Only a BaseActivity context yields an activity reference; with any other Context it is
        // null, so the later retry, reload and retry-show steps are skipped.
        RewardedAd.load(
            context,
            adId,
            adRequest,
            createLoadCallback(
                isFirstSlot,
                adId,
                (context as? BaseActivity<*, *>)?.let { WeakReference(it) },
                isRetry,
                requestType
            )
        )
    }

    /**
     * Forwards the SDK load result to handleAdLoaded or handleAdLoadFailed, carrying the slot,
     * request type and a weak activity reference so a pending load does not keep the activity
     * alive.
     */
    private fun createLoadCallback(
        isFirstSlot: Boolean,
        adId: String,
        activityRef: WeakReference<BaseActivity<*, *>>?,
        isRetry: Boolean,
        requestType: String
    ): RewardedAdLoadCallback {
        return object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                handleAdLoaded(
                    isFirstSlot,
                    rewardedAd,
                    activityRef,
                    isRetry,
                    requestType
                )
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                handleAdLoadFailed(isFirstSlot, error, adId, activityRef, requestType)
            }
        }
    }

    private fun handleAdLoadFailed(
        isFirstSlot: Boolean,
        error: LoadAdError,
        adId: String,
        activityRef: WeakReference<BaseActivity<*, *>>?,
        requestType: String
    ) {
        logMessage(
            "onAdFailedToLoad adUnitId=$adId, requestType=$requestType " +
                    "isFirstSlot=$isFirstSlot error=${error.message}"
        )
        // Resets the slot's loading flag; without it loadRewardedAd would return early for this
        // slot from then on.
        clearAdCache(isFirstSlot)
        // Null when no adapter was loaded; it is then passed on as null to the failure reports.
        val adSourceId = error.responseInfo?.loadedAdapterResponseInfo?.adSourceId
        SensorLog.getInstance().logFinalEvent(
            adId,
            "Rewarded Ads",
            error.message,
            error.code.toString(),
            requestType = requestType,
            mediationType = "admob",
            networkName = adSourceId
        )

        SensorLog.getInstance().trackEvent("ad_fill_failed", JSONObject().apply {
            put("ad_source", "admob")
        })

        SensorLog.getInstance().trackAppError(
            AppErrorEvent().apply {
                setErrorType("广告填充错误")
                setErrorCode(error.code.toString())
                setErrorDetail(error.message)
                setParams(
                    JSONObject().apply {
                        put("maxad_adUnitIdentifier", adId)
                        put("maxad_adtype", "Rewarded Ads")
                        put("request_type", requestType)
                        put("mediation_type", "admob")
                        put("maxad_networkName", adSourceId)
                    }.toString()
                )
            }, logClick = false
        )
        // Only request types "0" and "1" retry. A failed preload "0" is retried after 3000 ms as
        // "3"; if that fails too, "3" matches neither value, so the chain stops after one retry.
        if (requestType == "0" || requestType == "1") {
            TaskManager.delayTask(3000L) {
                // The activity may be gone or finishing when the delay ends; then no retry is
                // made.
                activityRef?.get()?.let { activity ->
                    if (!activity.isFinishing) {
                        loadRewardedAd(isFirstSlot, activity, "3")
                    }
                }
            }
        }
    }

    private fun createFullScreenCallback(
        isFirstSlot: Boolean,
        adId: String,
        activityRef: WeakReference<BaseActivity<*, *>>?,
        requestType: String,
        cachedAd: CachedRewardedAd
    ): FullScreenContentCallback {
        // Captures the slot's config object now; updateAdConfig mutates that same object, so
        // values it writes later appear in these reports.
        val config = if (isFirstSlot) firstSlotConfig else secondSlotConfig
        return object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Revenue is valueMicros divided by 1,000,000, so 25000 micros report 0.025.
                // Duration is whole seconds since lastShownTime, so 34500 ms report 34.
                SensorLog.getInstance().logReviewEvent(
                    config.groupId ?: "",
                    config.groupName ?: "",
                    config.layerId ?: "",
                    config.layerName ?: "",
                    position = config.position?.position ?: "",
                    revenue = cachedAd.valueMicros.toDouble() / 1000000,
                    adUnitId = adId,
                    adType = "Rewarded Ads",
                    networkName = config.networkName ?: "",
                    requestType = requestType,
                    mediationType = "admob",
                    duration = (System.currentTimeMillis() - lastShownTime) / 1000
                )
                // After a dismissal both slots are checked and refilled with request type "1" if
                // the activity is still alive.
                activityRef
                    ?.get()
                    ?.let { activity ->
                        if (!activity.isFinishing) {
                            checkAdPreload(activity, "1")
                        }
                    }
            }

            /**
             * The slot is emptied only if it still holds this exact entry; showBestAd already
             * cleared it before the show, so a newer ad loaded meanwhile is kept. An "already been
             * shown" message reloads this slot at once as "4"; otherwise requests "0" or "1"
             * recheck both slots after 3000 ms.
             */
            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                XlogUtils.e("Admob", "Ad failed to show: ${error.message}")
                SensorLog.getInstance().logSwitchEvent(
                    "Rewarded Ads",
                    adUnitId = adId,
                    networkName = config.networkName ?: "",
                    position = config.position?.position ?: "",
                    revenue = cachedAd.valueMicros.toDouble() / 1000000,
                    errorMessage = error.message,
                    errorCode = error.code.toString(),
                    layerId = config.layerId ?: "",
                    layerName = config.layerName ?: "",
                    groupId = config.groupId ?: "",
                    groupName = config.groupName ?: "",
                    bookId = config.bookId ?: "",
                    bookName = config.bookName ?: "",
                    chapterId = config.chapterId ?: "",
                    chapterNumber = config.chapterNumber ?: "",
                    chapterName = config.chapterName ?: "",
                    failReason = error.message,
                    mediationType = "admob"
                )
                SensorLog.getInstance().trackAppError(
                    AppErrorEvent().apply {
                        setErrorType("广告播放错误")
                        setErrorCode(error.code.toString())
                        setErrorDetail(error.message)
                        setParams(
                            JSONObject().apply {
                                put("maxad_adUnitIdentifier", adId)
                                put("maxad_adPlacement", config.position?.position ?: "")
                                put("mediation_type", "admob")
                                put("maxad_networkName", config.networkName ?: "")
                            }.toString()
                        )
                    }, logClick = false
                )
                (if (isFirstSlot) firstSlotAd else secondSlotAd).compareAndSet(cachedAd, null)
                // 检查错误类型，如果是"广告已经展示"，不进行重试
                if (error.message.contains(
                        "already been shown",
                        ignoreCase = true
                    )
                ) {
                    XlogUtils.w("Admob", "Ad already shown, loading new ad instead of retrying")
                    activityRef?.get()?.let { activity ->
                        if (!activity.isFinishing) {
                            // Loads this slot directly, without the one-hour age check of
                            // checkAndReloadAd.
                            loadRewardedAd(isFirstSlot, activity, "4")
                        }
                    }
                } else if (requestType == "0" || requestType == "1") {
                    // Goes through checkAdPreload, which checks both slots, not only the one that
                    // failed.
                    TaskManager.delayTask(3000L) {
                        activityRef
                            ?.get()
                            ?.let { activity ->
                                if (!activity.isFinishing) {
                                    checkAdPreload(activity, "4")
                                }
                            }
                    }
                }
            }

            override fun onAdShowedFullScreenContent() {
                // Read by onAdDismissedFullScreenContent of whichever ad is dismissed next.
                lastShownTime = System.currentTimeMillis()
            }
        }
    }

    private fun checkAndReloadAd(
        activity: BaseActivity<*, *>,
        cachedAd: CachedRewardedAd?,
        isFirstSlot: Boolean,
        requestType: String
    ) {
        // 3600000 ms is one hour. An ad cached 59 minutes ago is kept. An ad cached 61 minutes
        // ago is cleared and a new load starts, as for an empty slot with no load pending.
        if(cachedAd != null && System.currentTimeMillis() - cachedAd.timestamp <= 3600000L){
            logMessage("checkAndReloadAd 没有超过一小时缓存 isFirstSlot=$isFirstSlot")
            return
        }

        // Clearing also resets the loading flag, so the load below is not blocked by it.
        if (cachedAd != null) clearAdCache(isFirstSlot)
        // Reached for an empty slot or an expired one; loadRewardedAd still returns early if a
        // load is pending.
        loadRewardedAd(isFirstSlot, activity, requestType)
    }

    fun clearListener(){
        logMessage("clearListener")
        rewardListener = null
    }

    /**
     * Empties both slots, resets both loading flags and drops the listener; an SDK load already in
     * flight is not cancelled and still fills its slot through cacheLoadedAd.
     */
    fun clearCache() {
        logMessage("clearCache")
        clearAdCache(true)
        clearAdCache(false)
        rewardListener = null
    }

    /**
     * Resetting the loading flag together with the slot lets the next loadRewardedAd proceed.
     */
    private fun clearAdCache(isFirstSlot: Boolean) {
        if (isFirstSlot) {
            firstSlotAd.set(null)
            firstSlotLoading.set(false)
        } else {
            secondSlotAd.set(null)
            secondSlotLoading.set(false)
        }
    }

    /**
     * Does nothing for a finishing activity. Once initialization reports true, checks the first
     * slot and then the second, both with the same request type.
     */
    fun checkAdPreload(activity: BaseActivity<*, *>, requestType: String = "2") {
        val currentActivity = WeakReference(activity).get() ?: return
        if (currentActivity.isFinishing) return

        logMessage("checkAdPreload")
        initialize { initialized ->
            if (initialized) {
                checkAndReloadAd(currentActivity, firstSlotAd.get(), true, requestType)
                checkAndReloadAd(currentActivity, secondSlotAd.get(), false, requestType)
            }
        }
    }

    /**
     * A null adConfig changes nothing. adUnitId and networkName are not copied, so each slot keeps
     * its own ad unit and last loaded source; startPlayRewardVideo passes the same adConfig to
     * both slots, so their other fields end up equal.
     */
    fun updateAdConfig(isFirstSlot: Boolean, adConfig: AdHelper.AdConfig?) {
        synchronized(configLock) {
            logMessage("updateAdConfig isFirstSlot=$isFirstSlot, adConfig.position=${adConfig?.position?.position}")
            val config = if (isFirstSlot) firstSlotConfig else secondSlotConfig
            adConfig?.let {
                // 直接更新配置属性
                config.position = it.position
                config.layerId = it.layerId
                config.layerName = it.layerName
                config.groupId = it.groupId
                config.groupName = it.groupName
                config.bookId = it.bookId
                config.bookName = it.bookName
                config.chapterId = it.chapterId
                config.chapterName = it.chapterName
                config.chapterNumber = it.chapterNumber
                config.playSource = it.playSource
                config.playSourceName = it.playSourceName
                config.operationId = it.operationId
                config.operationName = it.operationName
                config.operationPosition = it.operationPosition
                config.operationType = it.operationType
                config.taskId = it.taskId
                config.taskType = it.taskType
            }
        }
    }

    /**
     * Returns true once show has been called without throwing, not when the reward is earned;
     * returns false when no ad is cached or show throws.
     */
    fun showBestAd(activity: Activity): Boolean {
        synchronized(this) {
            val bestRewardedAd = getBestCachedAd()
            bestRewardedAd?.let { selectedAd ->
                val isFirstSlot = firstSlotAd.get() == selectedAd
                // Cleared before showing, so the same ad cannot be picked again and a new load for
                // the slot is not blocked by the loading flag.
                clearAdCache(isFirstSlot)
                try {
                    // The lambda runs when the user earns the reward; it notifies the listener
                    // first, then reports with the slot's current config and the ad's recorded
                    // revenue.
                    selectedAd.rewardedAd.show(activity) { rewardItem ->
                        rewardListener?.onRewarded()
                        val config = if (isFirstSlot) firstSlotConfig else secondSlotConfig
                        logMessage("showBestAd: isFirstSlot=$isFirstSlot,valueMicros=${selectedAd.valueMicros},adUnitId=${config.adUnitId} rewardListener是否为null:${rewardListener == null}")
                        SensorLog.getInstance().logFinallyEvent(
                            "Rewarded Ads",
                            adUnitId = config.adUnitId ?: "",
                            networkName = config.networkName ?: "",
                            position = config.position?.position ?: "",
                            revenue = selectedAd.valueMicros.toDouble() / 1000000,
                            layerId = config.layerId ?: "",
                            layerName = config.layerName ?: "",
                            groupId = config.groupId ?: "",
                            groupName = config.groupName ?: "",
                            bookId = config.bookId ?: "",
                            bookName = config.bookName ?: "",
                            chapterId = config.chapterId ?: "",
                            chapterNumber = config.chapterNumber ?: "",
                            chapterName = config.chapterName ?: "",
                            requestType = selectedAd.requestType,
                            mediationType = "admob"
                        )
                    }
                    return true
                } catch (e: Exception) {
                    logMessage("showBestAd: Exception during show: ${e.message}")
                    return false
                }
            }
            return false
        }
    }

    private fun logMessage(message: String){
        XlogUtils.d("AdHelper","Admob: $message")
    }

    // 启动播放奖励视频
    fun startPlayRewardVideo(
        activityRef: WeakReference<BaseActivity<*, *>>?,
        adConfig: AdHelper.AdConfig,
        rewardListener: AdHelper.RewardListener?
    ) {
        // Stops at once if the activity is gone or finishing.
        logMessage("startPlayRewardVideo position=${adConfig.position?.position}")
        val activity = activityRef?.get() ?: return
        if (activity.isFinishing) return

        // 检查广告ID有效性
        val firstId = firstSlotConfig.adUnitId
        val secondId = secondSlotConfig.adUnitId
        // With both ids empty no slot can load, so the user gets a toast and neither the listener
        // nor the config is stored.
        if (firstId.isNullOrEmpty() && secondId.isNullOrEmpty()) {
            logMessage("startPlayRewardVideo: all adId is empty")
            ToastUtils.showToastRes(R.string.unfinishe)
            return
        }

        // 设置回调和配置
        this.rewardListener = rewardListener
        // Both slots receive the same placement and reporting fields.
        updateAdConfig(true, adConfig)
        updateAdConfig(false, adConfig)

        // When not yet initialized, only initialization and a preload start; nothing is shown on
        // this call, so the caller must request again once an ad is cached.
        if(!initialized.get()){
            initialize {
                if(it){
                    preloadAds(activity)
                }
            }
            return
        }

        // A cached ad is shown directly; the result of showBestAd is not used.
        if (hasCachedAd()) {
            showBestAd(activity)
            return
        }

        // With no cached ad, loads start for later and this request falls through: an error toast
        // when offline, MotivateAdvertManager when it reports the position available, otherwise a
        // toast.
        preloadAds(activity)

        if(!NetworkUtils.isConnected()){
            ToastUtils.showToastRes(R.string.error)
        } else if (MotivateAdvertManager.isAvailable(adConfig.position)) {
            MotivateAdvertManager.show(activity, this.rewardListener)
        } else {
            ToastUtils.showToastRes(R.string.unfinishe)
        }
    }

    // 检查是否有缓存的广告可用
    fun hasCachedAd(): Boolean {
        // True if either slot is filled, whatever its age; expiry is only checked in
        // checkAndReloadAd.
        return firstSlotAd.get() != null || secondSlotAd.get() != null
    }

    /**
     * Prefers the higher valueMicros, then the newer timestamp, and on equal timestamps the second
     * slot. valueMicros stays 0 until the paid-event listener sets it, so two unpaid ads are
     * decided by time: first cached at 1000 ms and second at 2000 ms picks the second.
     */
    private fun getBestCachedAd(): CachedRewardedAd? {
        val firstAd = firstSlotAd.get()
        val secondAd = secondSlotAd.get()

        if (firstAd == null && secondAd == null) return null
        if (firstAd == null) return secondAd
        if (secondAd == null) return firstAd

        return if (firstAd.valueMicros != secondAd.valueMicros) {
            if (firstAd.valueMicros > secondAd.valueMicros) firstAd else secondAd
        } else {
            if (firstAd.timestamp > secondAd.timestamp) firstAd else secondAd
        }
    }

    private fun handleAdLoaded(
        isFirstSlot: Boolean,
        rewardedAd: RewardedAd,
        activityRef: WeakReference<BaseActivity<*, *>>?,
        isRetry: Boolean,
        requestType: String,
    ) {
        logMessage("onAdLoaded adUnitId=${rewardedAd.adUnitId}, requestType=$requestType isFirstSlot=$isFirstSlot ${rewardedAd.responseInfo.mediationAdapterClassName}")
        cacheLoadedAd(
            CachedRewardedAd(rewardedAd, requestType = requestType),
            isFirstSlot,
            activityRef
        )
        // Shows at once only for a retry load with a live, non-finishing activity and a cached ad.
        activityRef?.get()?.let { activity ->
            if (!activity.isFinishing && isRetry && hasCachedAd()) {
                showBestAd(activity)
            }
        }
    }

    /**
     * Empty string when no ad is cached or the best ad has no loaded adapter info.
     */
    fun getBestAdSourceId(): String {
        return getBestCachedAd()
            ?.rewardedAd
            ?.responseInfo
            ?.loadedAdapterResponseInfo
            ?.adSourceId
            ?: ""
    }

    /**
     * Empty string when neither slot holds an ad.
     */
    fun getBestAdUnitId(): String {
        return getBestCachedAd()
            ?.rewardedAd
            ?.adUnitId
            ?: ""
    }

    private fun cacheLoadedAd(
        cached: CachedRewardedAd,
        isFirstSlot: Boolean,
        activityRef: WeakReference<BaseActivity<*, *>>?
    ) {
        val rewardedAd = cached.rewardedAd
        val requestType = cached.requestType
        val config = if (isFirstSlot) firstSlotConfig else secondSlotConfig
        // Overwrites the slot config's networkName with the loaded adapter's source id, which may
        // be null.
        val networkName = rewardedAd.responseInfo.loadedAdapterResponseInfo?.adSourceId.also {
            config.networkName = it
        }

        // Storing the ad and clearing the loading flag ends the load; adFlow is the entry read
        // back from the slot right after the set.
        val adFlow = if (isFirstSlot) {
            firstSlotAd.set(cached)
            firstSlotLoading.set(false)
            firstSlotAd.get()
        } else {
            secondSlotAd.set(cached)
            secondSlotLoading.set(false)
            secondSlotAd.get()
        }

        // Records the paid value on the cached entry so getBestCachedAd can rank it, then reports
        // revenue. Micros are divided by 1,000,000, so 1,500,000 micros report 1.5.
        rewardedAd.setOnPaidEventListener { adValue: AdValue ->
            adFlow?.valueMicros = adValue.valueMicros
            logMessage("handlePaidEvent adUnitId=${rewardedAd.adUnitId},  isFirstSlot=$isFirstSlot valueMicros=${adValue.valueMicros} sourceName=${rewardedAd.responseInfo.loadedAdapterResponseInfo?.adSourceName}")
            SensorLog.getInstance().logAbstractEvent(
                "Rewarded Ads",
                adUnitId = rewardedAd.adUnitId,
                networkName = config.networkName ?: "",
                position = config.position?.position ?: "",
                revenue = cached.valueMicros.toDouble() / 1000000,
                layerId = config.layerId ?: "",
                layerName = config.layerName ?: "",
                groupId = config.groupId ?: "",
                groupName = config.groupName ?: "",
                bookId = config.bookId ?: "",
                bookName = config.bookName ?: "",
                chapterId = config.chapterId ?: "",
                chapterNumber = config.chapterNumber ?: "",
                chapterName = config.chapterName ?: "",
                playSource = config.playSource ?: "",
                playSourceName = config.playSourceName ?: "",
                requestType = requestType,
                mediationType = "admob",
                operationName = config.operationName ?: "",
                operationId = config.operationId ?: "",
                operationPosition = config.operationPosition ?: "",
                operationType = config.operationType ?: "",
                taskId = config.taskId ?: "",
                taskType = config.taskType ?: ""
            )

            AdImpressionTracker.trackImpression(networkName ?: "", rewardedAd.adUnitId, adValue.valueMicros / 1_000_000.0)
            FBEventUtils.logRevenue(adValue.valueMicros / 1_000_000.0)
        }
        // Reports the successful load for this slot with the adapter source id.
        SensorLog.getInstance().logWhileEvent(
            "Rewarded Ads",
            adUnitId = rewardedAd.adUnitId,
            networkName = networkName ?: "",
            requestType = requestType,
            mediationType = "admob"
        )

        // Attached with this exact entry, so a failed show clears the slot only if it still holds
        // this entry.
        rewardedAd.fullScreenContentCallback = createFullScreenCallback(
            isFirstSlot,
            rewardedAd.adUnitId,

            activityRef,
            requestType,
            cached
        )
    }

}
