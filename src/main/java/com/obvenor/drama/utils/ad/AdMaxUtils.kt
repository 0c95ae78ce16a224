/*
 * Manages one rewarded ad through the AppLovin MAX SDK. It initializes the SDK, loads and shows
 * the ad, and reports each load, show, click, reward and close to SensorLog. Callers reach one
 * instance through shared(). setAdParams and reloadIfExpired preload in the background, while
 * showAdWithListener shows at once or falls back. Both paths go through requestAd, which stores
 * the layer, group, book, chapter and play-source fields that the SDK listener later copies into
 * analytics events. adUnitId must be set first; if the SDK is not initialized, requestAd starts
 * initialization and comes back into itself afterwards.
 */
package com.obvenor.drama.utils.ad

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.dianzhong.download.R
import com.lib.log.XlogUtils
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.log.SensorLog
import ie.AdEventListener
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import appcontext.AppContextHolder
import kotlin.LazyThreadSafetyMode
import kotlin.math.min
import kotlin.math.pow
import nk.AdAnalytics
import nk.AdLazyProvider
import te.AdImpressionReporter
import te.NetworkMonitor
import ue.AdLoader
import app.dimen.ToastUtils
import config.AdConfig

/**
 * Its fields hold the state of one ad object plus the analytics context of the most recent
 * request; the companion exposes one instance through shared().
 */
class AdMaxUtils {


    /**
     * Set from the loaded ad's network in onAdLoaded and blanked whenever a new load starts, so it
     * is empty while a load is in flight.
     */
    private var networkNameOrNull: String? = null
    /**
     * Never null for callers: it reads as an empty string whenever no loaded network is known.
     */
    val networkName get() = networkNameOrNull ?: ""
    /**
     * Wall-clock time of the last successful load, which reloadIfExpired uses as the cache age. It
     * starts at 0, so the first age check sees decades of elapsed time.
     */
    private var lastLoadTime: Long = 0
    /**
     * requestAd refuses to load while this is empty, so it must be assigned before the first
     * request.
     */
    var adUnitId = ""
    /**
     * Null means nothing is loaded or loading. Non-null but not ready usually means a load is in
     * flight, because onAdLoadFailed nulls it.
     */
    private var rewardedAd: MaxRewardedAd? = null
    /**
     * Counts consecutive load failures. It resets on each successful load and on each direct show,
     * and it sets the backoff delay in onAdLoadFailed.
     */
    private var retryAttempt = 0
    /**
     * Placement of the latest request, read back for analytics in onAdLoaded and onAdHidden.
     */
    private var position: AdPosition? = null
    /**
     * Layer and group values are public and are re-sent as the context of the next request by
     * reloadIfExpired, initSdk and the retry path.
     */
    var layerId = ""
    var layerName = ""
    var groupId = ""
    var groupName = ""
    /**
     * Book and chapter context is copied into impression, click, reward and display-failure
     * events; the play source goes only into impressions.
     */
    private var bookId = ""
    private var bookName = ""
    private var chapterId = ""
    private var chapterNumber = ""
    private var chapterName = ""
    private var playSource = ""
    private var playSourceName = ""

    // 全局回调
    var listener: AdEventListener? = null
        /**
         * Outside code can read this but not set it. requestAd assigns it only after the SDK
         * check, and clearListener nulls it.
         */
        private set

    companion object {

        private const val TAG = "AppLovin"

        /**
         * Built through AdLazyProvider with SYNCHRONIZED mode from the AdMaxUtils() factory;
         * shared() returns its value.
         */
        private val instance: AdAnalytics<AdMaxUtils> =
            AdLazyProvider.create(LazyThreadSafetyMode.SYNCHRONIZED) { AdMaxUtils() }

        fun shared() = instance.value
    }


    /**
     * Despite its name, this starts a preload: it forwards to requestAd with isDirectShow false
     * and no listener. Nothing is shown, and once the SDK is initialized the stored listener is
     * replaced with null.
     */
    fun setAdParams(
        activity: BaseActivity<*, *>,
        layerId: String? = "",
        layerName: String? = "",
        groupId: String? = "",
        groupName: String? = "",
        bookId: String? = "",
        bookName: String? = "",
        chapterId: String? = "",
        chapterNumber: String? = "",
        chapterName: String? = "",
        playSource: String? = "",
        playSourceName: String? = ""
    ) {
        requestAd(
            activity, false, null,
            layerId, layerName,
            groupId,
            groupName,
            bookId, bookName,
            chapterId, chapterNumber,
            chapterName,
            playSource, playSourceName
        )
    }

    /**
     * True only when an ad object exists and the SDK reports it loaded; false while loading, after
     * a failure, or after destroyAd.
     */
    fun isAdReady(): Boolean {
        return rewardedAd?.isReady == true
    }

    /**
     * The next requestAd that reaches the load step creates a fresh object with a new listener.
     */
    fun destroyAd() {
        rewardedAd?.destroy()
        rewardedAd = null
    }

    fun clearListener() {
        listener = null
    }

    /**
     * 如果广告已经过期了，重新加载
     */
    fun reloadIfExpired(context: BaseActivity<*, *>) {
        // Skips finishing activities. An ad that exists but is not ready is treated as mid-load
        // and left alone.
        if (context.isFinishing) return
        if ((rewardedAd != null) && !rewardedAd!!.isReady) {
            return
        }
        // Uses whole minutes since the last load. For example, with an expiry of 30, an age of 29
        // min 59 s gives 29 and keeps the ad, while 30 min gives 30 and reloads.
        val needReload =
            ((System.currentTimeMillis() - lastLoadTime) / (60 * 1000)) >= AdConfig.cacheExpireMinutes()
        if (needReload) {
            rewardedAd?.destroy()
            rewardedAd = null
            // The old ad is dropped first so requestAd does not find a ready ad and return early.
            // Play source and its name are not passed, so both reset to empty.
            setAdParams(
                context,
                layerId, layerName, groupId, groupName,
                bookId, bookName, chapterId, chapterNumber, chapterName
            )
        }
    }

    /**
     * 获取成功，展示广告
     */
    fun showAd(position: AdPosition?) {
        // Shows only a loaded ad, passing the position's placement string to the SDK; otherwise it
        // does nothing.
        if ((rewardedAd != null) && rewardedAd!!.isReady) {
            rewardedAd!!.showAd(position?.position)
        }
    }

    /**
     * User-triggered path. It stores the context and listener, then shows a ready ad at once,
     * falls back to AdLoader or a no-fill toast while loading, or starts a new load.
     */
    fun showAdWithListener(
        activity: BaseActivity<*, *>,
        position: AdPosition,
        layerId: String?,
        layerName: String?,
        groupId: String?,
        groupName: String?,
        bookId: String?,
        bookName: String?,
        chapterId: String?,
        chapterNumber: String?,
        chapterName: String?,
        playSource: String?,
        playSourceName: String?,
        listener: AdEventListener?,

        ) {
        requestAd(
            activity, true,
            position,
            layerId,
            layerName,
            groupId,
            groupName,
            bookId,
            bookName,
            chapterId,
            chapterNumber,
            chapterName,
            playSource,
            playSourceName,
            listener
        )
    }

    /**
     * Shared by preload (isDirectShow false) and direct show. Checks run in this order: store
     * context, ad unit id, activity alive, SDK initialized, network, ready ad, load in flight, and
     * finally a new load.
     */
    private fun requestAd(
        activity: BaseActivity<*, *>,
        isDirectShow: Boolean = false,
        position: AdPosition? = null,
        layerId: String? = "",
        layerName: String? = "",
        groupId: String? = "",
        groupName: String? = "",
        bookId: String? = "",
        bookName: String? = "",
        chapterId: String? = "",
        chapterNumber: String? = "",
        chapterName: String? = "",
        playSource: String? = "",
        playSourceName: String? = "",
        listener: AdEventListener? = null,
    ) {
        // The context is overwritten before any early return, so even a request that stops below
        // changes what later analytics events report; null arguments become empty strings.
        this.position = position
        this.layerId = layerId ?: ""
        this.layerName = layerName ?: ""
        this.groupId = groupId ?: ""
        this.groupName = groupName ?: ""
        this.bookId = bookId ?: ""
        this.bookName = bookName ?: ""
        this.chapterId = chapterId ?: ""
        this.chapterNumber = chapterNumber ?: ""
        this.chapterName = chapterName ?: ""
        this.playSource = playSource ?: ""
        this.playSourceName = playSourceName ?: ""


        val activityWeakReference = WeakReference(activity)
        if (activityWeakReference.get() == null) return
        val currentActivity = activityWeakReference.get()


        // An empty id cannot load anything; only a direct show tells the user, with the no-fill
        // toast.
        if (TextUtils.isEmpty(adUnitId)) {
            XlogUtils.info(TAG, "广告id 空！！！！")
            if (isDirectShow) {
                ToastUtils.show(currentActivity?.getString(R.string.str_ad_video_no_fill))
            }
            return
        }

        if (currentActivity == null || currentActivity.isFinishing) {
            return
        }
        // When the SDK is uninitialized, initSdkWithParams initializes it and calls requestAd
        // again with isDirectShow false, so nothing is shown until the user asks again. Only layer
        // and group are passed on, so book, chapter and play source reset to empty.
        if (!AppLovinSdk.getInstance(currentActivity.applicationContext).isInitialized) {
            if (isDirectShow) {
                XlogUtils.info(TAG, "Single Ad sdk in not initialized. and need direct show")
                ToastUtils.show(currentActivity.getString(R.string.str_ad_video_no_fill))
            }
            initSdkWithParams(currentActivity, false, layerId, layerName, groupId, groupName)
            return
        }

        // Earlier returns keep the previous listener.
        this.listener = listener


        // Being offline only blocks direct shows; preloads still try, and their failures go
        // through the backoff.
        if (!NetworkMonitor.get().isConnected() && isDirectShow) {
            ToastUtils.show(
                currentActivity.getString(R.string.str_check_the_network_and_try_again)
            )
            return
        }

        if (isDirectShow && isAdReady()) {
            showAd(position)
            return
        }

        // 直接展示时，重置retryAttempt
        if (isDirectShow) {
            // A user request gives the failure backoff a fresh start.
            retryAttempt = 0
        }

        // This branch handles a direct show while the ad exists but is still loading.
        // AdLoader.canShow decides whether AdLoader can serve this position; otherwise the no-fill
        // toast appears. A null ad yields null here, not false, so it falls through to a new load.
        if (isDirectShow && rewardedAd?.isReady == false) {
            if (AdLoader.canShow(position)) {
                AdLoader.showWith(currentActivity, this.listener)
            } else {
                ToastUtils.show(
                    currentActivity.getString(R.string.str_ad_video_no_fill)
                )
            }
            return
        }

        // A preload that finds an ad already ready keeps it instead of replacing it.
        if (isAdReady()) {
            return
        }

        // Captured by each callback of this listener. It records whether the current showing paid
        // out, so onAdHidden can log an unfinished view.
        var userRewarded = false
        // Each time control reaches this point, a new listener is attached with its own
        // userRewarded flag.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, currentActivity)
        rewardedAd?.apply {
            setListener(object : MaxRewardedAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
                    // Reset retry attempt
                    retryAttempt = 0
                    // The network name feeds networkName, and lastLoadTime below anchors the
                    // expiry check in reloadIfExpired.
                    networkNameOrNull = ad.networkName
                    XlogUtils.info(TAG, "onAdLoaded")
                    this@AdMaxUtils.listener?.onAdLoaded(ad)
                    lastLoadTime = System.currentTimeMillis()
                    SensorLog.shared()
                        .logAdLoadResult(
                            ad.adUnitId.orEmpty(),
                            ad.networkName.orEmpty(),
                            "success",
                            0,
                            ""
                        )
                    SensorLog.shared()
                        .trackAdLoaded(
                            "Rewarded Ads",
                            "${ad.size?.height} * ${ad.size?.width}",
                            ad.adUnitId.orEmpty(),
                            ad.networkName.orEmpty(),
                            this@AdMaxUtils.position?.position.orEmpty(),
                            ad.revenue,
                            ad.revenuePrecision.orEmpty(),
                            ad.requestLatencyMillis,
                            ad.dspName.orEmpty(),
                            ad.dspId.orEmpty(),
                            this@AdMaxUtils.layerId,
                            this@AdMaxUtils.layerName,
                            this@AdMaxUtils.groupId,
                            this@AdMaxUtils.groupName
                        )
                }

                // Reports the failure and drops the ad so isAdReady() is false, then reloads after
                // an exponential backoff.
                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    // Rewarded ad failed to load. Retry with exponentially higher delays up to a maximum retry count.
                    rewardedAd?.destroy()
                    rewardedAd = null
                    this@AdMaxUtils.listener?.onAdLoadFailed(adUnitId, error)
                    SensorLog.shared()
                        .logAdLoadResult(
                            adUnitId,
                            "",
                            "failed",
                            error.code,
                            error.message.orEmpty()
                        )
                    SensorLog.shared()
                        .trackAdLoadFailed(
                            adUnitId,
                            "Rewarded Ads",
                            error.message.orEmpty(),
                            error.code.toString(),
                            error.mediatedNetworkErrorMessage
                        )

                    // Past AdConfig.maxRetryAttempts() no retry is scheduled. Later requests still
                    // load, but only a direct show or a successful load resets the counter.
                    retryAttempt++
                    if (retryAttempt > AdConfig.maxRetryAttempts()) {
                        XlogUtils.info(
                            TAG,
                            "onAdLoadFailed adUnitId=$adUnitId errorCode=" +
                                    error.code + ";message=" + error.message + ";retryAttempt=" + retryAttempt
                        )
                        rewardedAd?.destroy()
                        rewardedAd = null
                        return
                    }

                    // The delay is 2^min(max, attempt) seconds. With a maximum of 3, attempt 1
                    // waits 2 s, attempt 2 waits 4 s, attempt 3 waits 8 s, and attempt 4 exceeds
                    // the maximum and stops above.
                    val delayMillis = TimeUnit.SECONDS.toMillis(
                        2.0.pow(
                            min(
                                AdConfig.maxRetryAttempts(),
                                retryAttempt
                            ).toDouble()
                        ).toLong()
                    )
                    XlogUtils.info(
                        TAG, "onAdLoadFailed adUnitId=$adUnitId error=" + error.message +
                                ";retryAttempt=" + retryAttempt + ";delayMillis=" + delayMillis + " code=" +
                                error.code + "  adLoadFailureInfo=" +
                                error.mediatedNetworkErrorCode + " " + error.message + " " +
                                error.mediatedNetworkErrorMessage + " "
                    )
                    // The retry runs on the main looper and reuses the activity captured when this
                    // listener was built.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            // A retry reloads only when no ad object has been created during the
                            // wait, so a newer request takes precedence. It passes only layer and
                            // group, which resets book, chapter and play source.
                            if (rewardedAd != null) return@postDelayed
                            rewardedAd?.destroy()
                            rewardedAd = null
                            setAdParams(
                                currentActivity, this@AdMaxUtils.layerId,
                                this@AdMaxUtils.layerName,
                                this@AdMaxUtils.groupId, this@AdMaxUtils.groupName
                            )
                        },
                        delayMillis
                    )
                }

                // Forwards to the listener, logs the impression with the full context, and hands
                // the ad to AdImpressionReporter.
                override fun onAdDisplayed(ad: MaxAd) {
                    XlogUtils.info(TAG, "onAdDisplayed")
                    this@AdMaxUtils.listener?.onAdDisplayed(ad)
                    SensorLog.shared()
                        .trackAdImpression(
                            "Rewarded Ads",
                            "${ad.size?.height} * ${ad.size?.width}",
                            ad.adUnitId.orEmpty(),
                            ad.networkName.orEmpty(),
                            ad.placement.orEmpty(),
                            ad.revenue,
                            ad.revenuePrecision.orEmpty(),
                            ad.requestLatencyMillis,
                            ad.dspName.orEmpty(),
                            ad.dspId.orEmpty(),
                            this@AdMaxUtils.layerId,
                            this@AdMaxUtils.layerName,
                            this@AdMaxUtils.groupId,
                            this@AdMaxUtils.groupName,
                            this@AdMaxUtils.bookId,
                            this@AdMaxUtils.bookName,
                            this@AdMaxUtils.chapterId,
                            this@AdMaxUtils.chapterName,
                            this@AdMaxUtils.chapterNumber,
                            this@AdMaxUtils.playSource,
                            this@AdMaxUtils.playSourceName
                        )

                    AdImpressionReporter.reportImpression(ad)

                }

                // Forwards the click to the listener and logs it with the book and chapter context
                // but without play source.
                override fun onAdClicked(ad: MaxAd) {
                    XlogUtils.info(TAG, "onAdClicked")

                    this@AdMaxUtils.listener?.onAdClicked(ad)
                    // 点击量
                    SensorLog.shared()
                        .trackAdClick(
                            "Rewarded Ads",
                            "${ad.size?.height} * ${ad.size?.width}",
                            ad.adUnitId.orEmpty(),
                            ad.networkName.orEmpty(),
                            ad.placement.orEmpty(),
                            ad.revenue,
                            ad.revenuePrecision.orEmpty(),
                            ad.requestLatencyMillis,
                            ad.dspName.orEmpty(),
                            ad.dspId.orEmpty(),
                            this@AdMaxUtils.layerId,
                            this@AdMaxUtils.layerName,
                            this@AdMaxUtils.groupId,
                            this@AdMaxUtils.groupName,
                            this@AdMaxUtils.bookId,
                            this@AdMaxUtils.bookName,
                            this@AdMaxUtils.chapterId,
                            this@AdMaxUtils.chapterName,
                            this@AdMaxUtils.chapterNumber
                        )
                }

                // Display failures are only logged: the listener is not told, and nothing is
                // reloaded here.
                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                    XlogUtils.info(TAG, "onAdDisplayFailed")
                    SensorLog.shared()
                        .logAdShowResult(
                            ad.adUnitId.orEmpty(),
                            ad.networkName.orEmpty(),
                            "error",
                            error.code,
                            error.message.orEmpty(),
                            ad.placement.orEmpty()
                        )

                    SensorLog.shared()
                        .trackAdDisplayFailed(
                            "Rewarded Ads",
                            "${ad.size?.height} * ${ad.size?.width}",
                            ad.adUnitId.orEmpty(),
                            ad.networkName.orEmpty(),
                            ad.placement.orEmpty(),
                            ad.revenue,
                            ad.revenuePrecision.orEmpty(),
                            ad.requestLatencyMillis,
                            ad.dspName.orEmpty(),
                            ad.dspId.orEmpty(),
                            error.message,
                            error.code.toString() + "",
                            // 其他信息
                            this@AdMaxUtils.layerId,
                            this@AdMaxUtils.layerName,
                            this@AdMaxUtils.groupId,
                            this@AdMaxUtils.groupName,
                            this@AdMaxUtils.bookId,
                            this@AdMaxUtils.bookName,
                            this@AdMaxUtils.chapterId,
                            this@AdMaxUtils.chapterName,
                            this@AdMaxUtils.chapterNumber,
                            error.mediatedNetworkErrorMessage
                        )
                }

                // Hidden ads are logged as "unfinish" unless onUserRewarded fired first for this
                // shown ad.
                override fun onAdHidden(ad: MaxAd) {
                    // Closing reuses the same object to preload the next ad, so rewardedAd stays
                    // non-null, and reloadIfExpired treats it as loading until onAdLoaded fires
                    // again.
                    XlogUtils.info(TAG, "onAdHidden isReady=${rewardedAd?.isReady}")
                    // Rewarded ad is hidden. Pre-load the next ad
                    if (!userRewarded) {
                        SensorLog.shared()
                            .logAdShowResult(
                                ad.adUnitId.orEmpty(),
                                ad.networkName.orEmpty(),
                                "unfinish",
                                0,
                                "",
                                this@AdMaxUtils.position?.position.orEmpty()
                            )
                    }
                    this@AdMaxUtils.listener?.onAdHidden(ad)

                    networkNameOrNull = ""
                    // Cleared so the next showing from this object starts as unrewarded.
                    userRewarded = false
                    rewardedAd?.loadAd()

                    SensorLog.shared()
                        .logAdLoadStart(this@AdMaxUtils.adUnitId)
                    SensorLog.shared()
                        .trackAdRequest("Rewarded Ads", this@AdMaxUtils.adUnitId)
                    SensorLog.shared()
                        .trackAdClosed(
                            this@AdMaxUtils.groupId,
                            this@AdMaxUtils.groupName,
                            this@AdMaxUtils.layerId,
                            this@AdMaxUtils.layerName,
                            ad.dspId.orEmpty(),
                            ad.dspName.orEmpty(),
                            ad.placement.orEmpty(),
                            ad.revenue,
                            ad.adUnitId.orEmpty(),
                            "Rewarded Ads",
                            ad.networkName.orEmpty(),
                            ad.revenuePrecision.orEmpty()
                        )
                }

                // Setting userRewarded makes the following onAdHidden skip its unfinish log; the
                // showing is logged as a success here.
                override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                    XlogUtils.info(
                        TAG,
                        "onUserRewarded placement=" + ad.placement + ";networkPlacement=" + ad.networkPlacement +
                                ";networkName=" + ad.networkName + ";" + reward.amount
                    )
                    userRewarded = true
                    this@AdMaxUtils.listener?.onUserRewarded(ad, reward)
                    // 完成观看
                    SensorLog.shared()
                        .logAdShowResult(
                            ad.adUnitId.orEmpty(),
                            ad.networkName.orEmpty(),
                            "success",
                            0,
                            "",
                            ad.placement.orEmpty()
                        )
                    SensorLog.shared()
                        .trackAdReward(
                            "Rewarded Ads",
                            "${ad.size?.height} * ${ad.size?.width}",
                            ad.adUnitId.orEmpty(),
                            ad.networkName.orEmpty(),
                            ad.placement.orEmpty(),
                            ad.revenue,
                            ad.revenuePrecision.orEmpty(),
                            ad.requestLatencyMillis,
                            ad.dspName.orEmpty(),
                            ad.dspId.orEmpty(),
                            this@AdMaxUtils.layerId,
                            this@AdMaxUtils.layerName,
                            this@AdMaxUtils.groupId,
                            this@AdMaxUtils.groupName,
                            this@AdMaxUtils.bookId,
                            this@AdMaxUtils.bookName,
                            this@AdMaxUtils.chapterId,
                            this@AdMaxUtils.chapterName,
                            this@AdMaxUtils.chapterNumber
                        )
                }
            })
        }

        // Load the first ad
        XlogUtils.info(TAG, "startLoadAd")
        // First load for the newly created object; the load-start and request events follow.
        rewardedAd?.loadAd()
        networkNameOrNull = ""
        SensorLog.shared()
            .logAdLoadStart(this@AdMaxUtils.adUnitId)
        SensorLog.shared()
            .trackAdRequest("Rewarded Ads", this@AdMaxUtils.adUnitId)

    }


    /**
     * If needed, it sets consent to granted and do-not-sell to off, then initializes with a
     * configuration builder. After that it requests with the stored layer and group, which resets
     * book, chapter and play source to empty and position to null.
     */
    fun initSdk(
        context: BaseActivity<*, *>,
        isDirectShow: Boolean = false
    ) {
        if (context.isFinishing) return
        if (!AppLovinSdk.getInstance(AppContextHolder.appContext()).isInitialized) {
            XlogUtils.info(TAG, "max Sdk 开始初始化")
            AppLovinPrivacySettings.setHasUserConsent(
                true,
                AppContextHolder.appContext()
            )
            AppLovinPrivacySettings.setDoNotSell(false, AppContextHolder.appContext())
            val initConfig = AppLovinSdkInitializationConfiguration.builder(
                "YOUR_APPLOVIN_SDK_KEY",
                AppContextHolder.appContext()
            ).setMediationProvider("max").build()
            AppLovinSdk.getInstance(AppContextHolder.appContext())
                .initialize(
                    initConfig
                ) { _ ->  // AppLovin SDK is initialized, start loading ads
                    requestAd(
                        context, isDirectShow,
                        null, layerId, layerName, groupId, groupName
                    )
                }
        } else {
            // The SDK is already initialized, so the request goes out at once with the same
            // reduced context.
            requestAd(
                context, isDirectShow,
                null, layerId, layerName, groupId, groupName
            )
        }
    }


    /**
     * This is the variant requestAd calls. It applies the same privacy settings, sets the
     * mediation provider on the SDK instance, and uses initializeSdk. Its callback re-enters
     * requestAd with the isDirectShow value passed in.
     */
    fun initSdkWithParams(
        context: BaseActivity<*, *>,
        isDirectShow: Boolean = false,
        layerId: String? = "",
        layerName: String? = "",
        groupId: String? = "",
        groupName: String? = "",
    ) {
        if (context.isFinishing) return

        XlogUtils.info(TAG, "max Sdk 开始初始化")
        // 隐私设置
        AppLovinPrivacySettings.setHasUserConsent(
            true,
            AppContextHolder.appContext()
        )
        AppLovinPrivacySettings.setDoNotSell(false, AppContextHolder.appContext())
        AppLovinSdk.getInstance(context.applicationContext)
            .setMediationProvider("max")
        // Initialization runs only once; after that each call requests directly.
        if (!AppLovinSdk.getInstance(context.applicationContext).isInitialized) {
            // 初始化
            AppLovinSdk.getInstance(context.applicationContext)
                .initializeSdk { _ ->
                    XlogUtils.info(TAG, "max Sdk init")
                    requestAd(context, isDirectShow, null, layerId, layerName, groupId, groupName)
                }
        } else {
            requestAd(context, isDirectShow, null, layerId, layerName, groupId, groupName)
        }
    }

}
