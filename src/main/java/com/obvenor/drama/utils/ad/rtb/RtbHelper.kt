/*
 * Keeps up to two cached real-time-bidding bids, one per slot, in atomic references alongside
 * per-slot loading flags and per-slot ad configs, and shows whichever bid is better. Preloading
 * runs checkAdPreload, then initialize (the IMA SDK, which needs a WebView), then
 * checkAndReloadAd, then loadRtbAd, which collects a request flow and hands each result to
 * onAdLoaded or onAdFailedToLoad. Those methods fill or clear the slot and log events. showBestAd
 * picks a bid through getBestAd, records which slot it came from in shownFirstSlot and opens a
 * route. reportAdShow, onAdClosed and reportAdError read shownFirstSlot, so they report on the
 * slot chosen by the latest showBestAd. After a close, a failure or a play error, the slot is
 * cleared and a delayed background request with a type string may be enqueued.
 */
package com.obvenor.drama.utils.ad.rtb

import adswitch.AdSwitchConfig
import android.content.Context
import android.content.res.Resources
import android.os.Build
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.webkit.WebViewCompat
import resource.Resource as ApiResult
import appcontext.AppContextHolder
import com.google.ads.interactivemedia.v3.api.AdError
import com.lib.log.XlogUtils
import com.mbridge.msdk.splash.common.util.constants.SjZkizR
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.Bid
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.service.RtbRequestWorker
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.utils.ad.AdHelper
import com.obvenor.drama.utils.ad.RewardedAdManager
import com.obvenor.drama.utils.ad.logAbstractEvent
import com.obvenor.drama.utils.ad.logAdErrorEvent
import com.obvenor.drama.utils.ad.logAdLoadedEvent
import com.obvenor.drama.utils.ad.logFinalEvent
import com.obvenor.drama.utils.ad.logFinallyEvent
import com.obvenor.drama.utils.ad.logPublicEvent
import com.obvenor.drama.utils.ad.logWhileEvent
import com.obvenor.drama.utils.ad.stateAdFillFailed
import com.therouter.TheRouter
import app.util3.DisplaySizeHelper
import app.util3.NetworkUtils
import apperror.ErrorInfo as AdErrorLog
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class RtbHelper {

    companion object {

        /**
         * Built once, on first access, under a lock. The JvmName rename keeps this property's
         * getter from clashing with the explicit getInstance() function on the JVM, where both
         * would otherwise have the same signature.
         */
        @get:JvmName("instanceValue")
        val instance: RtbHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }

        fun getInstance(): RtbHelper = instance

        /**
         * Runs only after a successful initialize. It passes the slot-1 cache to checkAndReloadAd,
         * which reloads slot 1 only if it is empty or older than an hour. On failure nothing is
         * requested.
         */
        private fun onPreloadResult(helper: RtbHelper, activity: BaseActivity<*, *>, requestType: String, success: Boolean) {
            if (success) {
                helper.checkAndReloadAd(activity, helper.firstSlotAd.get(), true, requestType)
            }
        }

        private fun scheduleRequestTypeFour() {
            RtbRequestWorker.enqueue(AppContextHolder.context, "4")
        }

        private fun createInstance() = RtbHelper()

        /**
         * 3600000 ms is one hour. For example, a bid cached at 10000 ms and checked at 3610001 ms
         * is 3600001 ms old, so the type "1" request is enqueued. A bid that is exactly one hour
         * old is kept.
         */
        private fun scheduleRequestTypeOneIfExpired(helper: RtbHelper) {
            val cache = helper.firstSlotAd.get()
            if (cache == null || System.currentTimeMillis() - cache.timestamp > 3600000L) {
                RtbRequestWorker.enqueue(AppContextHolder.context, "1")
            }
        }

        /**
         * Checks slot 1's age, not the slot that failed, before enqueuing the type "3" request.
         */
        private fun scheduleRequestTypeThreeIfExpired(helper: RtbHelper) {
            val cache = helper.firstSlotAd.get()
            if (cache == null || System.currentTimeMillis() - cache.timestamp > 3600000L) {
                RtbRequestWorker.enqueue(AppContextHolder.context, "3")
            }
        }

        /**
         * Forwarders called from the collect lambda in loadRtbAd, which route each result into the
         * instance methods that update the slot and log it.
         */
        private fun notifyAdFailed(helper: RtbHelper, isFirstSlot: Boolean, errorMsg: String, adId: String?, requestType: String) {
            helper.onAdFailedToLoad(isFirstSlot, errorMsg, adId, requestType)
        }

        private fun notifyAdLoaded(helper: RtbHelper, isFirstSlot: Boolean, bid: Bid, requestType: String) {
            helper.onAdLoaded(isFirstSlot, bid, requestType)
        }
    }

    /**
     * Assigned inside initialize, before the SDK's own initialize call, so it can be non-null even
     * if that call then throws.
     */
    private var imaSdk: ImaSdkFactory? = null

    fun getImaSdk(): ImaSdkFactory? = imaSdk
    /**
     * Lazily built SDK settings, cached by getHttpClient and passed to every SDK initialize call.
     */
    private var httpClient: ImaSdkSettings? = null
    var adCallback: AdHelper.AdCallback? = null
    /**
     * Set by showBestAd and read by onAdClosed to compute how long the ad was on screen.
     */
    var lastShowTime: Long = 0L
    /**
     * Starts as true, so report methods called before any showBestAd read slot 1 and its config.
     */
    private var shownFirstSlot = true

    /**
     * Each slot holds at most one bid. A new load overwrites the slot, and clearSlotCache empties
     * it together with its loading flag.
     */
    val firstSlotAd = AtomicReference<CachedRtbAd?>(null)
    val secondSlotAd = AtomicReference<CachedRtbAd?>(null)
    /**
     * A slot's loading flag is true while its request is in flight, and loadRtbAd returns early
     * while it is set. Results, errors and clearSlotCache reset it.
     */
    val firstSlotLoading = AtomicBoolean(false)
    val secondSlotLoading = AtomicBoolean(false)
    /**
     * initialized blocks repeat setup once the SDK is ready. initializing makes a concurrent
     * caller inside the lock return instead of starting a second setup.
     */
    private val initialized = AtomicBoolean(false)
    private val initializing = AtomicBoolean(false)
    /**
     * Guards only updateAdConfig. The slot references and flags are atomics and are not taken
     * under this lock.
     */
    private val cacheLock = Any()
    /**
     * Mutable config per slot. loadRtbAd and checkAdPreload require its adIdentifier to be
     * non-empty, and every log call reads it.
     */
    var firstSlotConfig = AdHelper.AdConfig()
    var secondSlotConfig = AdHelper.AdConfig()

    /**
     * timestamp defaults to the moment the object is created. It drives the one-hour expiry checks
     * and breaks price ties in getBestAd.
     */
    data class CachedRtbAd(
        val bid: Bid,
        val timestamp: Long = System.currentTimeMillis(),
        val requestType: String
    )

    fun isInitialized(): Boolean = initialized.get()

    /**
     * The fast path returns true without locking. Inside the lock, a caller that arrives while
     * another setup is still in progress returns at once, and its onResult is not invoked.
     */
    fun initialize(onResult: ((Boolean) -> Unit)? = null) {
        if (initialized.get()) {
            onResult?.invoke(true)
            return
        }

        log("initialize")
        synchronized(this) {
            if (initializing.get()) return

            initializing.set(true)
            // With no usable WebView, the SDK is not touched and both flags are reset, so a later
            // call can try again.
            if (!isWebViewAvailable(AppContextHolder.context)) {
                log("WebView is not available")
                onResult?.invoke(false)
                initialized.set(false)
                initializing.set(false)
                return
            }

            try {
                try {
                    imaSdk = ImaSdkFactory.getInstance()
                    imaSdk?.initialize(AppContextHolder.context, getHttpClient())
                    // onResult(true) runs before initialized is set, so isInitialized() still
                    // returns false inside the callback.
                    onResult?.invoke(true)
                    initialized.set(true)
                } catch (e: Exception) {
                    log("ImaSdkFactory.getInstance() error: ${e.message}")
                    onResult?.invoke(false)
                    initialized.set(false)
                }
            } finally {
                // Runs after both success and failure, so a failed attempt does not leave
                // initializing stuck at true.
                initializing.set(false)
            }
        }
    }

    /**
     * Default request type "2". Nothing happens without a slot-1 ad ID or when the activity is
     * finishing.
     */
    fun checkAdPreload(activity: BaseActivity<*, *>, requestType: String = "2") {
        if (firstSlotConfig.adIdentifier.orEmpty().isEmpty()) {
            log("checkAdPreload Empty ad ID;return")
            return
        }
        val safeActivity = WeakReference(activity).get() ?: return
        if (safeActivity.isFinishing) return
        log("checkAdPreload")
        initialize { success: Boolean ->
            onPreloadResult(this@RtbHelper, safeActivity, requestType, success)
        }
    }

    /**
     * Copies the caller's context fields into both slot configs before choosing a bid. If no bid
     * is cached, it returns without navigating, but adCallback has already been replaced.
     */
    fun showBestAd(activity: BaseActivity<*, *>, adConfig: AdHelper.AdConfig, adCallback: AdHelper.AdCallback?) {
        this.adCallback = adCallback
        updateAdConfig(true, adConfig)
        updateAdConfig(false, adConfig)
        val bestAd = getBestAd() ?: return
        // CachedRtbAd is a data class, so this is structural equality. If both slots hold equal
        // values, the bid is attributed to slot 1.
        val isFirstSlot = firstSlotAd.get() == bestAd
        shownFirstSlot = isFirstSlot
        log("showBestAd isFirstSlot=$isFirstSlot, request_type=${bestAd.requestType}")

        TheRouter.build("dramabox://ad/rtb")
            .withString("request_type", bestAd.requestType)
            .withBoolean("is_first_slot", isFirstSlot)
            .withParcelable("bid", bestAd.bid)
            .navigation(activity)
        lastShowTime = System.currentTimeMillis()

        val config = getAdConfig(isFirstSlot)
        // Revenue is the bid price divided by 1000. For example, a price of 2.5 logs 0.0025, and a
        // null price logs 0.0.
        SensorLog.Companion.getInstance().logFinallyEvent(
            "Rewarded Ads",
            adUnitId = config.adIdentifier ?: "",
            networkName = config.adNetwork ?: "",
            placement = config.position?.position ?: "",
            revenue = bestAd.bid.price?.div(1000) ?: 0.0,
            layerId = config.layerId ?: "",
            layerName = config.layerName ?: "",
            groupId = config.groupId ?: "",
            groupName = config.groupName ?: "",
            bookId = config.bookId ?: "",
            bookName = config.bookName ?: "",
            chapterId = config.chapterId ?: "",
            chapterName = config.chapterName ?: "",
            chapterNumber = config.chapterNumber ?: "",
            requestType = bestAd.requestType,
            mediationType = "ortb"
        )
    }

    /**
     * Reads the ad and config of the slot that was last shown.
     */
    fun reportAdShow(requestType: String) {
        // The bid is read again here, so if the slot was cleared or reloaded since showBestAd, the
        // logged revenue reflects the current slot content.
        val cachedAd = if (shownFirstSlot) firstSlotAd.get() else secondSlotAd.get()
        val config = getAdConfig(shownFirstSlot)

        log("onAdShow price=${cachedAd?.bid?.price}, requestType=$requestType")

        SensorLog.Companion.getInstance().logAbstractEvent(
            "Rewarded Ads",
            adUnitId = config.adIdentifier ?: "",
            networkName = config.adNetwork ?: "",
            placement = config.position?.position ?: "",
            revenue = cachedAd?.bid?.price?.div(1000) ?: 0.0,
            layerId = config.layerId ?: "",
            layerName = config.layerName ?: "",
            groupId = config.groupId ?: "",
            groupName = config.groupName ?: "",
            bookId = config.bookId ?: "",
            bookName = config.bookName ?: "",
            chapterId = config.chapterId ?: "",
            chapterName = config.chapterName ?: "",
            chapterNumber = config.chapterNumber ?: "",
            source = config.source ?: "",
            playSource = config.playSource ?: "",
            requestType = requestType,
            mediationType = "ortb",
            operationId = config.operationId ?: "",
            operationName = config.operationName ?: "",
            operationPosition = config.operationPosition ?: "",
            operationType = config.operationType ?: "",
            taskId = config.taskId ?: "",
            taskType = config.taskType ?: ""
        )
    }

    /**
     * Reads the config and price of the slot that was last shown.
     */
    fun onAdClosed(requestType: String) {
        // duration is whole seconds by Long division. For example, shown at 1000 ms and closed at
        // 16500 ms gives 15500 / 1000 = 15.
        val config = getAdConfig(shownFirstSlot)
        SensorLog.Companion.getInstance().logWhileEvent(
            config.groupId ?: "",
            config.groupName ?: "",
            config.layerId ?: "",
            config.layerName ?: "",
            placement = config.position?.position ?: "",
            revenue = (if (shownFirstSlot) firstSlotAd else secondSlotAd).get()?.bid?.price?.div(1000) ?: 0.0,
            adUnitId = config.adIdentifier ?: "",
            adFormat = "Rewarded Ads",
            networkName = config.adNetwork ?: "",
            requestType = requestType,
            mediationType = "ortb",
            duration = (System.currentTimeMillis() - lastShowTime) / 1000
        )
        // The callback is dropped after one dismissal, so a later close does not notify it again.
        // Clearing the slot keeps the shown bid from being offered twice.
        adCallback?.onAdDismissed()
        adCallback = null
        clearSlotCache(shownFirstSlot)
        // The shown slot was just cleared. After 3 s, a type "1" request is enqueued when slot 1
        // is empty or expired.
        TaskManager.delayTask(3000L) { scheduleRequestTypeOneIfExpired(this) }
    }

    /**
     * Logs the failure three ways, then clears the slot. Only request types "0" and "1" schedule
     * the delayed type "3" retry.
     */
    fun onAdFailedToLoad(isFirstSlot: Boolean, errorMsg: String, adId: String?, requestType: String) {
        log("onAdFailedToLoad adUnitId=$adId, requestType=$requestType isFirstSlot=$isFirstSlot error=$errorMsg")
        val config = getAdConfig(isFirstSlot)
        SensorLog.Companion.getInstance().logFinalEvent(
            adId,
            "Rewarded Ads",
            errorMsg,
            "0",
            requestType = requestType,
            mediationType = "ortb",
            networkName = config.adNetwork
        )
        SensorLog.Companion.getInstance().stateAdFillFailed("ad_fill_failed", JSONObject().apply {
            put("ad_source", "rtb")
        })
        SensorLog.Companion.getInstance().trackAppError(AdErrorLog().apply {
            errorType = "广告填充错误"
            errorCode = "0"
            errorDetail = errorMsg
            params = JSONObject().apply {
                put("maxad_adUnitIdentifier", adId)
                put("maxad_adtype", SjZkizR.mqkaih)
                put("request_type", requestType)
                put("mediation_type", "ortb")
                put("maxad_networkName", config.adNetwork)
            }.toString()
        }, false)
        // Also resets the slot's loading flag, so a later loadRtbAd for this slot is not blocked.
        clearSlotCache(isFirstSlot)

        if (requestType == "0" || requestType == "1") {
            TaskManager.delayTask(3000L) { scheduleRequestTypeThreeIfExpired(this) }
        }
    }

    /**
     * Returns null only when both slots are empty. With both filled, the higher price wins and a
     * null price counts as 0.0. For example, 3.0 against null gives slot 1. On equal prices the
     * newer timestamp wins. For example, timestamps of 100 and 200 give slot 2.
     */
    fun getBestAd(): CachedRtbAd? {
        val slot1 = firstSlotAd.get()
        val slot2 = secondSlotAd.get()

        if (slot1 == null && slot2 == null) return null
        if (slot1 == null) return slot2
        if (slot2 == null) return slot1

        // A null price and a price of 0.0 count as different here, but both compare as 0.0 below,
        // so the result is slot 2.
        if (slot1.bid.price != slot2.bid.price) {
            return if ((slot1.bid.price ?: 0.0) > (slot2.bid.price ?: 0.0)) {
                slot1
            } else {
                slot2
            }
        }

        // Equal timestamps also fall through to slot 2.
        if (slot1.timestamp > slot2.timestamp) {
            return slot1
        } else {
            return slot2
        }
    }

    /**
     * The raw bid price, not divided by 1000 as in the revenue logs.
     */
    fun getBestPrice(): Double = getBestAd()?.bid?.price ?: 0.0

    fun hasCachedAd(): Boolean = firstSlotAd.get() != null || secondSlotAd.get() != null

    /**
     * Replaces whatever the slot held and stamps a new timestamp. The loading flag is cleared here
     * again, after loadRtbAd has already cleared it.
     */
    fun onAdLoaded(isFirstSlot: Boolean, bid: Bid, requestType: String) {
        log("onAdLoaded requestType=$requestType isFirstSlot=$isFirstSlot price=${bid.price}")
        val cachedAd = CachedRtbAd(bid, requestType = requestType)
        if (isFirstSlot) {
            firstSlotAd.set(cachedAd)
                .also { firstSlotLoading.set(false) }
        } else {
            secondSlotAd.set(cachedAd)
                .also {
                    secondSlotLoading.set(false)
                }
        }
        val config = getAdConfig(isFirstSlot)
        // Blanks networkName on the shared slot config. The event below reads adNetwork, not
        // networkName.
        config.networkName = ""
        SensorLog.Companion.getInstance().logAdLoadedEvent(
            "Rewarded Ads",
            adUnitId = config.adIdentifier ?: "",
            networkName = config.adNetwork ?: "",
            placement = config.position?.position ?: "",
            revenue = cachedAd.bid.price?.div(1000) ?: 0.0,
            requestType = requestType,
            mediationType = "ortb"
        )
    }

    /**
     * Empties both slots and their loading flags and drops the callback. The slot configs are
     * kept.
     */
    fun clearCache() {
        log("clearCache")
        clearSlotCache(true)
        clearSlotCache(false)
        adCallback = null
    }

    /**
     * Guards in order: an in-flight request, an empty ad ID, and an already filled slot. Each
     * guard returns without logging a request.
     */
    suspend fun loadRtbAd(isFirstSlot: Boolean, requestType: String) {
        val loadingFlag = if (isFirstSlot) firstSlotLoading else secondSlotLoading
        if (loadingFlag.get()) return
        val config = getAdConfig(isFirstSlot)
        val adId = config.adIdentifier.orEmpty()
        if (adId.isEmpty()) {
            log("getRtbAd - Empty ad ID; isFirstSlot:$isFirstSlot")
            return
        }
        val cached = if (isFirstSlot) firstSlotAd.get() else secondSlotAd.get()
        if (cached != null) {
            log("getRtbAd 已有缓存，不重复加载； isFirstSlot:$isFirstSlot")
            return
        }
        loadingFlag.set(true)
        reportAdRequest(adId, requestType)
        // The average of horizontal and vertical dpi, truncated. For example, 420.3 and 419.9 give
        // 840.2 / 2 = 420.1, which becomes 420.
        val densityDpi = (Resources.getSystem().displayMetrics.run { xdpi + ydpi } / 2).toInt()
        // The floor is used only in mode 1 with positive revenue. For example, a revenue of 0.5
        // sends "500.0". Otherwise the floor is "0".
        val price = if (AdSwitchConfig.bidFloorMode == 1 && RewardedAdManager.getInstance().getRevenue() > 0.0) {
            (RewardedAdManager.getInstance().getRevenue() * 1000).toString()
        } else {
            "0"
        }
        // collect suspends this coroutine until the flow completes. Loading emissions are ignored.
        RequestApiLib.getInstance()
            .getRtbAdvertising(
                price,
                getNetworkType(),
                getTcString(),
                DisplaySizeHelper.getScreenWidth(),
                DisplaySizeHelper.getScreenHeight(),
                getGdprApplies(),
                adId,
                "1YYN",
                densityDpi
            )
            .collect { result ->
                when (result) {
                    ApiResult.Loading -> Unit
                    is ApiResult.Success -> {
                        // The flag is reset before the result is handed on, so a reload triggered
                        // by the callbacks is not blocked.
                        loadingFlag.set(false)
                        val ad = result.data
                        // A null body or a missing bid counts as no fill. Otherwise the first bid
                        // of the first seat is taken.
                        val firstBid = ad?.seatbid?.firstOrNull()?.bid?.firstOrNull()
                        if (firstBid == null) {
                            notifyAdFailed(this@RtbHelper, isFirstSlot, "no fill", adId, requestType)
                        } else {
                            notifyAdLoaded(this@RtbHelper, isFirstSlot, firstBid, requestType)
                        }
                    }

                    is ApiResult.Error -> {
                        loadingFlag.set(false)
                        // A null server message is reported as "Unknown error".
                        notifyAdFailed(this@RtbHelper, isFirstSlot, result.value.errMsg ?: "Unknown error", adId, requestType)
                    }
                }
            }
    }

    /**
     * A missing bid, or one older than an hour, is cleared and reloaded in the activity's
     * lifecycleScope, which cancels the load if the activity is destroyed. A fresher bid is left
     * as it is.
     */
    fun checkAndReloadAd(activity: BaseActivity<*, *>, cachedAd: CachedRtbAd?, isFirstSlot: Boolean, requestType: String) {
        if (cachedAd == null || System.currentTimeMillis() - cachedAd.timestamp > 3600000L) {
            // Clearing first also resets the loading flag and empties the slot, so the cache guard
            // in loadRtbAd lets the request through.
            clearSlotCache(isFirstSlot)
            activity.lifecycleScope.launch(block = {
                loadRtbAd(isFirstSlot, requestType)
            })
        } else {
            log("checkAndReloadAd 没有超过一小时缓存 isFirstSlot=$isFirstSlot")
        }
    }

    /**
     * Copies only placement, layer, group, book, chapter and source fields. adIdentifier,
     * adNetwork, the operation fields and the task fields stay as they were. A null config changes
     * nothing.
     */
    fun updateAdConfig(isFirstSlot: Boolean, adConfig: AdHelper.AdConfig?) {
        synchronized(cacheLock) {
            log("updateAdConfig isFirstSlot=$isFirstSlot, adConfig.position=${adConfig?.position?.position}")
            val target = getAdConfig(isFirstSlot)
            adConfig?.let {
                target.position = it.position
                target.layerId = it.layerId
                target.layerName = it.layerName
                target.groupId = it.groupId
                target.groupName = it.groupName
                target.bookId = it.bookId
                target.bookName = it.bookName
                target.chapterId = it.chapterId
                target.chapterNumber = it.chapterNumber
                target.chapterName = it.chapterName
                target.source = it.source
                target.playSource = it.playSource
            }
        }
    }

    /**
     * Returns the live slot object, not a copy, so writes through it change that slot's config.
     */
    private fun getAdConfig(isFirstSlot: Boolean) = if (isFirstSlot) firstSlotConfig else secondSlotConfig

    private fun clearSlotCache(isFirstSlot: Boolean) {
        if (isFirstSlot) {
            firstSlotAd.set(null)
            firstSlotLoading.set(false)
        } else {
            secondSlotAd.set(null)
            secondSlotLoading.set(false)
        }
    }

    private fun log(message: String) {
        XlogUtils.log("AdHelper", "RtbHelper: $message")
    }

    /**
     * 获取网络类型
     */
    private fun getNetworkType(): Int = when (NetworkUtils.getConnectionType()) {
        1 -> 2
        2 -> 4
        3 -> 5
        4, 6 -> 6
        else -> 0
    }

    /**
     * Public access to the same consent flag that is sent with each bid request.
     */
    fun gdprFlag(): Int = getGdprApplies()

    /**
     * Reads the consent keys defined by the IAB TCF from the default shared preferences. A missing
     * flag reads as 0.
     */
    private fun getGdprApplies(): Int {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).getInt("IABTCF_gdprApplies", 0)
    }

    private fun getTcString(): String {
        // A missing TC string reads as an empty string.
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).getString("IABTCF_TCString", "") ?: ""
    }

    /**
     * 检查 WebView 是否可用
     */
    private fun isWebViewAvailable(context: Context): Boolean {
        // Below API 26 no check is made and the result is false. A null package or any exception
        // also gives false.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WebViewCompat.getCurrentWebViewPackage(context)?.let { webViewPackage ->
                    log("WebView installed: ${webViewPackage.packageName} (${webViewPackage.versionName})")
                    return true
                }
            }
        } catch (e: Exception) {
            log("Check WebView failed: ${e.message}")
        }
        return false
    }

    /**
     * Built once and reused for later initialize calls, with a redirect limit of 8.
     */
    private fun getHttpClient(): ImaSdkSettings {
        if (httpClient == null) {
            httpClient = ImaSdkFactory.getInstance().createImaSdkSettings()
            httpClient?.setMaxRedirects(8)
        }
        return httpClient!!
    }

    /**
     * Logged once per network request, just before the call in loadRtbAd.
     */
    private fun reportAdRequest(adId: String?, requestType: String?) {
        log("AdRequest adUnitId=$adId, requestType=$requestType")
        SensorLog.Companion.getInstance().logPublicEvent(
            "Rewarded Ads",
            adId,
            requestType = requestType,
            mediationType = "ortb"
        )
    }

    /**
     * Reports against the slot that was last shown, clears it, and after 3 s enqueues a type "4"
     * request without checking cache age.
     */
    fun reportAdError(requestType: String, error: AdError) {
        // The revenue field comes from the shown slot's current bid, or 0.0 if that slot is
        // already empty.
        val cachedAd = if (shownFirstSlot) firstSlotAd.get() else secondSlotAd.get()
        val config = getAdConfig(shownFirstSlot)
        SensorLog.Companion.getInstance().logAdErrorEvent(
            "Rewarded Ads",
            adUnitId = config.adIdentifier ?: "",
            networkName = config.adNetwork ?: "",
            placement = config.position?.position ?: "",
            revenue = cachedAd?.bid?.price?.div(1000) ?: 0.0,
            errorMessage = error.message,
            errorCode = error.errorCode.toString(),
            layerId = config.layerId ?: "",
            layerName = config.layerName ?: "",
            groupId = config.groupId ?: "",
            groupName = config.groupName ?: "",
            bookId = config.bookId ?: "",
            bookName = config.bookName ?: "",
            chapterId = config.chapterId ?: "",
            chapterName = config.chapterName ?: "",
            chapterNumber = config.chapterNumber ?: "",
            errorDetail = error.message,
            mediationType = "ortb"
        )
        SensorLog.Companion.getInstance().trackAppError(AdErrorLog().apply {
            errorType = "广告播放错误"
            errorCode = error.errorCode.toString()
            errorDetail = error.message
            params = JSONObject().apply {
                put("maxad_adUnitIdentifier", config.adIdentifier.orEmpty())
                put("maxad_adPlacement", config.position?.position.orEmpty())
                put("mediation_type", "ortb")
                put("maxad_networkName", config.adNetwork.orEmpty())
            }.toString()
        }, false)
        clearSlotCache(shownFirstSlot)
        TaskManager.delayTask(3000L) { scheduleRequestTypeFour() }
    }
}
