/*
 * Manages two parallel AppLovin MAX rewarded-ad slots, A and B, each with its own ad unit ID, so
 * one slot can be shown while the other reloads. A shared instance comes from getInstance. showAd
 * and showRewardedAd start the SDK if needed, show a ready slot chosen through loadAd by revenue
 * and then load time, and otherwise request both slots through requestAdA and requestAdB. Each
 * request attaches a listener that tracks the slot's loading, displaying, revenue and load time,
 * reports every stage to SensorLog with the slot's stored tracking fields, retries some failures
 * after 3 seconds and reloads the slot when its ad is hidden. adCallback and shownAt are shared by
 * both slots, so the latest showAd call decides who receives onRewarded.
 */
package com.obvenor.drama.utils.ad

import apperror.ErrorInfo as AnalyticsEvent
import android.text.TextUtils
import appcontext.AppContextHolder
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.utils.FBEventUtils
import config.AppConfig
import io.bidmachine.media3.exoplayer.source.ads.lNLj.mtCgzSlXvxQYK
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import app.dimen.ToastUtils
import app.util3.AdImpressionTracker
import app.util3.NetworkUtils

class RewardedAdManager {

    /**
     * Per-slot tracking fields, with A and B mirrored. They are stored by loadAdA and loadAdB, by
     * requestAdA and requestAdB when loadAfterDismiss is true, and by the setters below. Listener
     * callbacks read them when they fire, not when the request was made, so a later store changes
     * what an already loaded ad reports.
     */
    private var placementA: String? = ""
    private var placementB: String? = ""
    private var sourceA: String? = ""
    private var sourceB: String? = ""
    private var tagA: String? = ""
    private var tagB: String? = ""
    private var stageA: String? = ""
    private var stageB: String? = ""
    /**
     * Read by onAdDisplayed to pick the report category and by onAdLoaded as the reported
     * position; null when no position was passed, which gives an empty position string in reports.
     */
    private var positionA: AdPosition? = null
    private var positionB: AdPosition? = null
    private var extraA: String? = ""
    private var extraB: String? = ""
    private var bodyA: String? = ""
    private var bodyB: String? = ""
    private var detailA: String? = ""
    private var detailB: String? = ""
    private var errorA: String? = ""
    private var errorB: String? = ""
    private var timeA: String? = ""
    private var timeB: String? = ""
    private var dataA: String? = ""
    private var dataB: String? = ""
    private var payloadA: String? = ""
    private var payloadB: String? = ""
    private var pageA: String? = ""
    private var pageB: String? = ""
    private var typeA: String? = ""
    private var typeB: String? = ""
    private var keyA: String? = ""
    private var keyB: String? = ""
    private var extraDataA: String? = ""
    private var extraDataB: String? = ""


    fun getTagB(): String? {
        return tagB
    }

    /**
     * Uses the same choice as getRevenue, getAdUnitId and loadAd: the higher stored revenue wins,
     * a tie goes to the slot loaded more recently, and a full tie goes to A. Readiness is not
     * checked, so the chosen slot may hold no ad at the moment.
     */
    fun getNetworkName(): String {
        return when {
            revenueA > revenueB -> networkNameA ?: ""
            revenueA < revenueB -> networkNameB ?: ""
            else -> when {
                loadedAtA > loadedAtB -> networkNameA ?: ""
                loadedAtA < loadedAtB -> networkNameB ?: ""
                else -> networkNameA ?: ""
            }
        }
    }

    /**
     * Example: revenueA 0.012 and revenueB 0.008 returns 0.012 from A. Only each slot's onAdLoaded
     * writes these values, so they carry over from the last successful load.
     */
    fun getRevenue(): Double {
        return when {
            revenueA > revenueB -> revenueA
            revenueA < revenueB -> revenueB
            else -> when {
                loadedAtA > loadedAtB -> revenueA
                loadedAtA < loadedAtB -> revenueB
                else -> revenueA
            }
        }
    }

    fun getPlacementA(): String? {
        return placementA
    }

    fun getStageA(): String? {
        return stageA
    }

    fun getPlacementB(): String? {
        return placementB
    }


    /**
     * 检查两个激励广告的预加载情况，没有准备好或加载超过1小时就重新加载
     */
    fun checkAdPreload(activity: BaseActivity<*, *>) {
        log("checkAdPreload")
        // The weak reference, not the activity, is what the request methods, their listeners and
        // delayed retries capture.
        val activityWeakReference = WeakReference<BaseActivity<*, *>>(activity)
        if (activityWeakReference.get() == null) return
        val aActivity = activityWeakReference.get()
        if (null == aActivity || aActivity.isFinishing) {
            return
        }

        // The block runs only when initSdk calls back; a call made while initialisation is already
        // in progress gets no callback, so no preload happens for it.
        initSdk {
            if (!it) {
                return@initSdk
            }

            //激励a没有准备好就加载a
            if (rewardedAdA?.isReady != true) {
                // loadAfterDismiss false keeps the slot's current tracking fields. retryCount 2 is
                // reported as the request type and, not being 0 or 1, gets no retry on failure.
                // requestAdA itself returns early while the slot is loading or displaying.
                requestAdA(activityWeakReference, loadAfterDismiss = false, retryCount = 2)
            } else {
                //激励a加载超过1小时就重新加载a
                if (System.currentTimeMillis() - loadedAtA > 60 * 60 * 1000) {
                    requestAdA(activityWeakReference, loadAfterDismiss = false, retryCount = 2)
                }
            }

            //激励b没有准备好就加载b
            if (rewardedAdB?.isReady != true) {
                // Same rules for slot B. The two requests are independent, so one slot can reload
                // while the other stays ready.
                requestAdB(activityWeakReference, loadAfterDismiss = false, retryCount = 2)
            } else {
                //激励b加载超过1小时就重新加载b
                if (System.currentTimeMillis() - loadedAtB > 60 * 60 * 1000) {
                    requestAdB(activityWeakReference, loadAfterDismiss = false, retryCount = 2)
                }
            }

        }

    }

    /**
     * Stores the caller's tracking values in the B fields, then shows B if it is ready, else A if
     * it is ready, else nothing. Values up to extraData become empty strings when null, while
     * extra, body, detail and error are stored as given. When A is shown instead, A's listener
     * reports with the A fields, which this call leaves unchanged.
     */
    fun loadAdB(
        adPosition: AdPosition?,
        placement: String?,
        source: String?,
        tag: String?,
        stage: String?,
        time: String?,
        data: String?,
        payload: String?,
        page: String?,
        type: String?,
        key: String?,
        extraData: String?,
        extra: String?,
        body: String?,
        detail: String?,
        error: String?
    ) {
        positionB = adPosition
        placementB = placement ?: ""
        sourceB = source ?: ""
        tagB = tag ?: ""
        stageB = stage ?: ""
        timeB = time ?: ""
        dataB = data ?: ""
        payloadB = payload ?: ""
        pageB = page ?: ""
        typeB = type ?: ""
        keyB = key ?: ""
        extraDataB = extraData ?: ""
        extraB = extra
        bodyB = body
        detailB = detail
        errorB = error
        if (rewardedAdB?.isReady == true) {
            rewardedAdB?.showAd(adPosition?.position)
        } else if (rewardedAdA?.isReady == true) {
            rewardedAdA?.showAd(adPosition?.position)
        }
    }


    fun getErrorA(): String? {
        return errorA
    }

    fun getBodyA(): String? {
        return bodyA
    }

    fun getErrorB(): String? {
        return errorB
    }

    fun getDetailB(): String? {
        return detailB
    }

    /**
     * Slot A state: the current ad object, and the revenue, network name and load time from its
     * last onAdLoaded. revenueA and loadedAtA keep their values after the ad is shown, hidden or
     * destroyed, so the slot choice still weighs them until the next successful load.
     */
    private var rewardedAdA: MaxRewardedAd? = null
    private var revenueA: Double = 0.0
    private var networkNameA: String? = ""
    private var loadedAtA: Long = 0

    /**
     * Slot B state, kept the same way as slot A's.
     */
    private var rewardedAdB: MaxRewardedAd? = null
    private var revenueB: Double = 0.0
    private var networkNameB: String? = ""
    private var loadedAtB: Long = 0

    /**
     * One callback serves both slots. Each showAd call that gets past the initialisation check
     * replaces it, clearAdCallback nulls it, and either slot's onUserRewarded invokes it.
     */
    private var adCallback: AdHelper.AdCallback? = null

    /**
     * Set by whichever slot's onAdDisplayed fired last. Both onAdHidden callbacks use it to
     * compute the reported play time.
     */
    private var shownAt: Long = 0

    /**
     * If the SDK is already initialised, calls back with true at once. Otherwise the synchronized
     * block lets one caller start initialisation, and callers arriving while initializing is set
     * return without any callback. Consent and do-not-sell flags and the user ID are set before
     * initialize. The completion handler calls back true and clears the flag.
     */
    fun initSdk(result: ((Boolean) -> Unit)?) {
        val application = AppContextHolder.getContext()
        if (AppLovinSdk.getInstance(application).isInitialized) {
            result?.invoke(true)
            // The flag is also cleared on this fast path, so it cannot stay set once the SDK
            // reports initialised.
            initializing.set(false)
            return
        }
        log("start initialize")
        synchronized(this) {
            // The check and the set happen under the lock, so two threads entering together cannot
            // both start initialisation; the isInitialized check above the lock is only a fast
            // path.
            if (initializing.get()) {
                return
            }
            initializing.set(true)
            log("max Sdk 开始初始化")
            AppLovinPrivacySettings.setHasUserConsent(true, application)
            AppLovinPrivacySettings.setDoNotSell(false, application)
            val applovinSdkSettings = AppLovinSdk.getInstance(application).settings
            applovinSdkSettings.userIdentifier = AppConfig.getUserId()
            // The rewarded format label goes under this extra parameter. The class schedules its
            // own 3-second retries in the load-failure and display-failure callbacks of requestAdA
            // and requestAdB.
            applovinSdkSettings.setExtraParameter("disable_auto_retry_ad_formats", MaxAdFormat.REWARDED.label)
            val sdkConfig: AppLovinSdkInitializationConfiguration = AppLovinSdkInitializationConfiguration
                .builder("YOUR_APPLOVIN_SDK_KEY", application)
                .setMediationProvider("max").build()
            // The handler calls back true whatever configuration it receives; initializing stays
            // set until it runs.
            AppLovinSdk.getInstance(application).initialize(sdkConfig
            ) { _: AppLovinSdkConfiguration ->
                log("max Sdk init")
                result?.invoke(true)
                initializing.set(false)
            }
        }
    }

    /**
     * Entry for showing on demand. It forwards everything to showAd with needShow true and
     * autoLoad true, so a missing or unready ad produces a toast and the follow-up requests store
     * the given tracking values.
     */
    fun showRewardedAd(activityWeakReference: WeakReference<BaseActivity<*, *>>?,
                       adPosition: AdPosition,
                       placement: String?,
                       source: String?,
                       tag: String?,
                       stage: String?,
                       time: String?,
                       data: String?,
                       payload: String?,
                       page: String?,
                       type: String?,
                       key: String?,
                       extraData: String?,
                       extra: String?,
                       body: String?,
                       detail: String?,
                       error: String?,
                       callback: AdHelper.AdCallback?
    ){

        showAd(activityWeakReference, true, adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, extra, body, detail,
            error, true, callback)
    }
    /**
     * Runs in the three steps marked below: make sure the SDK is initialised, show a ready ad when
     * needShow is set, then request both slots. autoLoad is passed to requestAdA and requestAdB as
     * loadAfterDismiss, so it decides whether these arguments replace each slot's tracking fields.
     */
    fun showAd(
        activityWeakReference: WeakReference<BaseActivity<*, *>>?,
        needShow: Boolean = false,
        adPosition: AdPosition? = null,
        placement: String? = "",
        source: String? = "",
        tag: String? = "",
        stage: String? = "",
        time: String? = "",
        data: String? = "",
        payload: String? = "",
        page: String? = "",
        type: String? = "",
        key: String? = "",
        extraData: String? = "",
        extra: String? = "",
        body: String? = "",
        detail: String? = "",
        error: String? = "",
        autoLoad: Boolean = true,
        callback: AdHelper.AdCallback? = null
    ) {
        // A null reference, a cleared reference or a finishing activity ends the call with no
        // toast, no callback change and no request.
        if (activityWeakReference == null) return
        val activity = activityWeakReference.get() ?: return
        if (activity.isFinishing) return
        // Only the case with both IDs empty stops here. With one ID set, the request for the other
        // slot returns early inside its request method.
        if (TextUtils.isEmpty(adUnitIdA) && TextUtils.isEmpty(adUnitIdB)) {
            log("广告id 空！！！！")
            if (needShow) {
                ToastUtils.show(activity.getString(R.string.str_loading_tips_ad_no_ready))
            }
            return
        }

        //1. 没有初始化，先初始化，初始化完成后再加载广告。
        if (!AppLovinSdk.getInstance(activity.applicationContext).isInitialized) {
            // With needShow the user gets the not-ready toast now, and nothing is shown after
            // initialisation either.
            if (needShow) {
                log("Double Ad sdk in not initialized. and need direct show")
                ToastUtils.show(activity.getString(R.string.str_loading_tips_ad_no_ready))
            }
            initSdk {
                if (it) {
                    // The second call passes only the reference, so needShow is false and callback
                    // is null. After initialisation both slots are requested with their tracking
                    // fields kept (autoLoad false), nothing is shown, and step 2 sets adCallback
                    // to null.
                    showAd(activityWeakReference, autoLoad = false)
                }
            }
            return
        }
        // Set before the readiness check, so a call that ends up only requesting ads still
        // replaces the previous callback.
        adCallback = callback
        //2. 需要直接显示且广告已准备好，直接显示。
        if (needShow) {
            // Example: A is ready with revenue 0.01 and B is not ready with revenue 0.03. loadAd
            // picks B by revenue, and loadAdB falls back to showing A. The method returns without
            // requesting, so the ready ads are not destroyed by a reload.
            if (isRewardedAdReady()) {
                loadAd(adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, extra ?: "", body ?: "", detail, error)
                return
            } else {
                // With no ready ad, the fallback order is: an error toast when offline; otherwise
                // MotivateAdvertManager when it allows this position; otherwise a not-ready toast. In every
                // case the method continues to step 3 and requests both slots.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(activity.getString(R.string.str_data_load_error))
                } else {
                    if (MotivateAdvertManager.canShow(adPosition)) {
                        // The activity is checked again right before MotivateAdvertManager.show is handed the
                        // activity.
                        if (activity.isFinishing) {
                            return
                        }
                        MotivateAdvertManager.show(activity, adCallback)
                    } else {
                        ToastUtils.show(activity.getString(R.string.str_loading_tips_ad_no_ready))
                    }
                }
            }
        }

        //3. 加载两个激励广告
        requestAdA(activityWeakReference, adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, autoLoad, 0, extra = extra ?: "", body = body ?: "")
        requestAdB(activityWeakReference, adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, autoLoad, 0, extra = extra ?: "", body = body ?: "")

    }


    /**
     * Picks a slot with the same revenue-then-load-time rule as getRevenue and hands all values to
     * loadAdA or loadAdB. That method stores them in the chosen slot's fields and shows that slot,
     * or the other one if only the other is ready. extra and body become empty strings here, and
     * detail and error pass through as given.
     */
    fun loadAd(
        adPosition: AdPosition?,
        placement : String?,
        source: String?,
        tag : String?,
        stage: String?,
        time : String?,
        data: String?,
        payload: String?,
        page: String?,
        type : String?,
        key: String?,
        extraData: String?,
        extra: String?,
        body : String?,
        detail: String?,
        error: String?,
    ) {

        // Example: revenueA and revenueB both 0.02, with loadedAtA 7000 and loadedAtB 4000, goes
        // to loadAdA. With both load times also equal, as when neither slot has loaded and both
        // are 0, A is chosen.
        when{
            revenueA > revenueB -> {
                loadAdA(adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, extra ?: "", body ?: "", detail, error)
            }
            revenueA < revenueB -> {
                loadAdB(adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, extra ?: "", body ?: "", detail, error)
            }
            else -> {
                when {
                    loadedAtA > loadedAtB -> {
                        loadAdA(adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, extra ?: "", body ?: "", detail, error)
                    }
                    loadedAtA < loadedAtB -> {
                        loadAdB(adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, extra ?: "", body ?: "", detail, error)
                    }
                    else -> {
                        loadAdA(adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, extra ?: "", body ?: "", detail, error)
                    }
                }
            }
        }

    }

    /**
     * Mirror of loadAdB for slot A. It stores the tracking values in the A fields, then shows A if
     * it is ready, else B if it is ready, else does nothing, with no toast and no callback.
     */
    fun loadAdA(
        adPosition: AdPosition?,
        placement : String?,
        source: String?,
        tag : String?,
        stage: String?,
        time : String?,
        data : String?,
        payload: String?,
        page: String?,
        type : String?,
        key: String?,
        extraData: String?,
        extra: String?,
        body : String?,
        detail: String?,
        error: String?
    ) {
        positionA = adPosition
        placementA = placement ?: ""
        sourceA = source ?: ""
        tagA = tag ?: ""
        stageA = stage ?: ""
        timeA = time ?: ""
        dataA = data ?: ""
        payloadA = payload ?: ""
        pageA = page ?: ""
        typeA = type ?: ""
        keyA = key ?: ""
        extraDataA = extraData ?: ""
        extraA = extra
        bodyA = body
        detailA = detail
        errorA = error
        // The position string goes to showAd as the MAX placement; a null position passes null.
        if (rewardedAdA?.isReady == true) {
            rewardedAdA?.showAd(adPosition?.position)
        } else if (rewardedAdB?.isReady == true) {
            rewardedAdB?.showAd(adPosition?.position)
        }

    }

    /**
     * These setters store values as given, nulls included. The request and show paths store empty
     * strings for null instead, and the listeners fall back to empty strings when reporting.
     */
    fun setStageA(stageA: String?) {
        this.stageA = stageA
    }

    fun setStageB(stageB: String?) {
        this.stageB = stageB
    }

    fun setTagA(tagA: String?) {
        this.tagA = tagA
    }

    fun setTagB(tagB: String?) {
        this.tagB = tagB
    }

    fun setPlacementA(placementA: String?) {
        this.placementA = placementA
    }

    fun setPlacementB(placementB: String?) {
        this.placementB = placementB
    }

    fun setSourceA(value: String?) {
        sourceA = value
    }

    fun setSourceB(value: String?) {
        sourceB = value
    }

    fun getSourceA(): String? = sourceA

    fun getSourceB(): String? = sourceB

    fun getTagA(): String? {
        return tagA
    }

    fun getStageB(): String? {
        return stageB
    }

    fun getExtraA(): String? {
        return extraA
    }

    fun getBodyB(): String? {
        return bodyB
    }

    fun getDetailA(): String? {
        return detailA
    }

    fun getExtraB(): String? {
        return extraB
    }

    fun getAdUnitIdA(): String? {
        return adUnitIdA
    }

    /**
     * Returns an empty string for a null ID, while getAdUnitIdA returns the stored value, null
     * included.
     */
    fun getAdUnitIdB(): String = adUnitIdB ?: ""

    /**
     * Returns the ad unit ID of the slot chosen by the same rule as getRevenue, or an empty string
     * when that ID is null.
     */
    fun getAdUnitId(): String {
        return when {
            revenueA > revenueB -> adUnitIdA ?: ""
            revenueA < revenueB -> adUnitIdB ?: ""
            else -> when {
                loadedAtA > loadedAtB -> adUnitIdA ?: ""
                loadedAtA < loadedAtB -> adUnitIdB ?: ""
                else -> adUnitIdA ?: ""
            }
        }
    }
    /**
     * Both IDs start empty. While a slot's ID is empty, its request method returns at once, and
     * with both empty showAd only shows the not-ready toast.
     */
    private var adUnitIdA: String? = ""
    private var adUnitIdB: String? = ""

    fun setAdUnitIdA(adUnitIdA: String?) {
        this.adUnitIdA = adUnitIdA
    }

    fun setAdUnitIdB(adUnitIdB: String?) {
        this.adUnitIdB = adUnitIdB
    }

    /**
     * A loading flag is set when a request starts. It is cleared by onAdLoaded, onAdLoadFailed,
     * onUserRewarded, the finishing-activity check or destroyAds. A displaying flag is set by
     * onAdDisplayed and cleared by display failure, reward, hide, load failure or destroyAds.
     * While either flag is set, the slot's request method returns without doing anything.
     */
    private var loadingA = false
    private var displayingA = false
    private var loadingB = false
    private var displayingB = false

    /**
     * 初始化是否正在进行
     */
    private val initializing = AtomicBoolean(false)

    companion object {
        // Created on the first getInstance call under a lock, so concurrent first calls share one
        // instance; the constructor itself stays public.
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RewardedAdManager() }

        fun getInstance(): RewardedAdManager {
            return lazyInstance.value
        }
    }

    /**
     * Until the next showAd sets a callback, a reward from either slot reaches no callback.
     */
    fun clearAdCallback() {
        adCallback = null
    }

    /**
     * loading and displaying are cleared, as no callback of a destroyed ad clears them, so the next
     * request for each slot can proceed.
     */
    fun destroyAds() {
        rewardedAdA?.destroy()
        rewardedAdA = null
        loadingA = false
        displayingA = false

        rewardedAdB?.destroy()
        rewardedAdB = null
        loadingB = false
        displayingB = false
    }


    /**
     * @param loadAfterDismiss 为 true 时用传入参数更新当前埋点参数
     * @param retryCount       请求类型，上报为 request_type；为 0 或 1 时失败后 3 秒重试
     */
    fun requestAdB(
        activityWeakReference: WeakReference<BaseActivity<*, *>>?,
        adPosition: AdPosition? = null,
        placement: String? = "",
        source: String? = "",
        tag: String? = "",
        stage: String? = "",
        time: String? = "",
        data: String? = "",
        payload: String? = "",
        page: String? = "",
        type: String? = "",
        key: String? = "",
        extraData: String? = "",
        loadAfterDismiss: Boolean = true,
        retryCount: Int = 0,
        extra: String? = "",
        body: String? = ""

    ) {
        // Each guard returns before loadingB is set, so an empty ID, a load in flight or an ad on
        // screen makes the call do nothing, and its retry count and tracking values are dropped.
        if (TextUtils.isEmpty(adUnitIdB)) return
        if (loadingB) return

        if (displayingB) return
        // Set before the activity check below, which clears it when the activity is gone;
        // otherwise cleared only by a listener callback or destroyAds.
        loadingB = true
        // With loadAfterDismiss true, these arguments replace B's tracking fields. Retries and the
        // reload after hide use the default true, so they store the values captured from this
        // call. For a slot first requested by checkAdPreload, those captured values are the
        // defaults: empty strings and a null position.
        if (loadAfterDismiss) {
            positionB = adPosition
            placementB = placement ?: ""
            sourceB = source ?: ""
            tagB = tag ?: ""
            stageB = stage ?: ""
            timeB = time ?: ""
            dataB = data ?: ""
            payloadB = payload ?: ""
            pageB = page ?: ""
            typeB = type ?: ""
            keyB = key ?: ""
            extraDataB = extraData ?: ""
            extraB = extra ?: ""
            bodyB = body ?: ""
        }
        // Each request makes a new flag that only this request's listener captures, so a reward on
        // an earlier ad object cannot mark this one rewarded. onAdHidden reads it to report an
        // unrewarded play.
        val userRewarded = Ref.BooleanRef()
        // The previous B ad, ready or not, is destroyed before the activity check, so a call with
        // a gone activity still leaves B without an ad.
        rewardedAdB?.apply { destroy()
            rewardedAdB = null
        }
        if (activityWeakReference?.get() == null || activityWeakReference.get()?.isFinishing == true) {
            loadingB = false
            return
        }
        rewardedAdB = MaxRewardedAd.getInstance(adUnitIdB, activityWeakReference.get() ?: return)
        // The listener is attached before loadAd is called, so it receives every load callback.
        rewardedAdB?.setListener(object : MaxRewardedAdListener {
            override fun onAdLoaded(p0: MaxAd) {
                loadingB = false
                // The revenue and the load time set here feed the slot choice in loadAd,
                // getRevenue, getNetworkName and getAdUnitId.
                revenueB = p0.revenue
                networkNameB = p0.networkName ?: ""
                log("onAdLoaded")
                loadedAtB = System.currentTimeMillis()
                SensorLog.getInstance().adMaterialFill(p0.adUnitId ?: "", p0.networkName ?: "", "success", 0, "")
                SensorLog.getInstance().reportAdLoaded(
                    "Rewarded Ads",
                    "${p0.size?.height} * ${p0.size?.width}",
                    p0.adUnitId ?: "",
                    p0.networkName ?: "",
                    positionB?.position ?: "",
                    p0.revenue,
                    p0.revenuePrecision ?: "",
                    p0.requestLatencyMillis,
                    p0.dspName ?: "",
                    p0.dspId ?: "",
                    placementB ?: "",
                    sourceB ?: "",
                    tagB ?: "",
                    stageB ?: "",
                    UUID.randomUUID().toString(),
                    retryCount.toString(),
                )
            }

            // Both flags are cleared and the failed ad is destroyed, so the next request for B is
            // not blocked.
            override fun onAdLoadFailed(adUnitId: String, adError: MaxError) {
                loadingB = false
                displayingB = false
                rewardedAdB?.apply { destroy()
                    rewardedAdB = null
                }
                SensorLog.getInstance().adMaterialFill(adUnitId, "", "failed", adError.code, adError.message ?: "")
                SensorLog.getInstance().reportAdLoadFailed(adUnitId, "Rewarded Ads", adError.message ?: "", adError.code.toString(), adError.mediatedNetworkErrorMessage, UUID.randomUUID().toString(), retryCount.toString())
                // Slot B tags this event with ad_source max, while slot A's load failure uses
                // applovin.
                SensorLog.getInstance().trackEvent("ad_fill_failed", JSONObject().apply { put("ad_source", "max") })
                with(SensorLog.getInstance()){
                    trackAppError(
                        AnalyticsEvent().apply {
                            errorType = "广告填充错误"
                            errorCode = adError.code.toString()
                            errorDetail = adError.message
                            params = JSONObject().apply {
                                put("maxad_adUnitIdentifier", adUnitId)
                                put("maxad_adtype", "Rewarded Ads")
                                put("request_type", retryCount.toString())
                            }.toString()
                        },
                        false
                    )
                }
                // Only first requests (0) and reloads after hide (1) are retried. The retry is
                // sent as request type 3 and, not being 0 or 1, is never retried again. Example: a
                // first load fails, the retry 3000 ms later fails too, and B stays empty until
                // another request. The delayed call still runs the guards, so it does nothing if B
                // is loading or displaying by then.
                if (retryCount == 0 || retryCount == 1) {
                    TaskManager.delayTask(3000L) {
                        requestAdB(activityWeakReference, adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, retryCount = 3, extra = extra, body = body)
                    }
                }

            }

            // The ad that failed to show is destroyed, so B holds no ad until a retry or another
            // request loads one; loadingB is left as it is.
            override fun onAdDisplayFailed(p0: MaxAd, p1: MaxError) {
                log("onAdDisplayFailed")
                displayingB = false
                rewardedAdB?.apply { destroy(); rewardedAdB = null }
                SensorLog.getInstance().reportAdVideoPlay(
                    p0.adUnitId ?: "",
                    p0.networkName ?: "",
                    "error",
                    p1.code,
                    p1.message ?: "",
                    p0.placement ?: ""
                )
                SensorLog.getInstance().reportAdShowFailed(
                    "Rewarded Ads",
                    "${p0.size?.height} * ${p0.size?.width}",
                    p0.adUnitId ?: "",
                    p0.networkName ?: "",
                    p0.placement ?: "",
                    p0.revenue,
                    p0.revenuePrecision ?: "",
                    p0.requestLatencyMillis,
                    p0.dspName ?: "",
                    p0.dspId ?: "",
                    p1.message,
                    "${p1.code}",
                    placementB ?: "",
                    sourceB ?: "",
                    tagB ?: "",
                    stageB ?: "",
                    timeB ?: "",
                    dataB ?: "",
                    payloadB ?: "",
                    typeB ?: "",
                    pageB ?: "",
                    p1.mediatedNetworkErrorMessage
                )
                with(SensorLog.getInstance()){
                    trackAppError(
                        AnalyticsEvent().apply {
                            errorType = "广告播放错误"
                            errorCode = p1.code.toString()
                            errorDetail = p1.message
                            params = JSONObject().apply {
                                put("maxad_adUnitIdentifier", p0.adUnitId)
                                put("maxad_adPlacement", p0.placement)
                                put("request_DSPName", p0.dspName)
                                put("request_DSPIdentifier", p0.dspId)
                                put("maxad_networkName", p0.networkName)
                            }.toString()
                        },
                        false
                    )
                }
                // Display failures follow the same 0-or-1 retry rule as load failures but are
                // reported as request type 4.
                if (retryCount == 0 || retryCount == 1) {
                    TaskManager.delayTask(3000L) {
                        requestAdB(activityWeakReference, adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, retryCount = 4, extra = extra, body = body)
                    }
                }
            }

            // displayingB blocks new B requests until the ad is hidden, rewarded or fails, so a
            // reload cannot destroy the ad on screen.
            override fun onAdDisplayed(p0: MaxAd) {
                log("onAdDisplayed")
                displayingB = true
                // The category label below is one value for the two unlock-prompt positions,
                // another for the two recharge-retention positions, and empty for any other
                // position.
                shownAt = System.currentTimeMillis()
                SensorLog.getInstance().reportAdShow(
                    "Rewarded Ads",
                    "${p0.size?.height} * ${p0.size?.width}",
                    p0.adUnitId ?: "",
                    p0.networkName ?: "",
                    p0.placement ?: "",
                    p0.revenue,
                    p0.revenuePrecision ?: "",
                    p0.requestLatencyMillis,
                    p0.dspName ?: "",
                    p0.dspId ?: "",
                    placementB ?: "",
                    sourceB ?: "",
                    tagB ?: "",
                    stageB ?: "",
                    timeB ?: "",
                    dataB ?: "",
                    payloadB ?: "",
                    typeB ?: "",
                    pageB ?: "",
                    keyB ?: "",
                    extraDataB ?: "",
                    UUID.randomUUID().toString(),
                    retryCount.toString(),
                    body = bodyB ?: "",
                    extra = extraB ?: "",
                    cate = if (positionB == AdPosition.UNLOCK_PROMPT_PAGE || positionB == AdPosition.UNLOCK_PROMPT_VIPPAGE) "解锁提示页" else if (positionB == AdPosition.RECHARGE_RETENTION_VIPPOPUP || positionB == AdPosition.RECHARGE_RETENTION_POPUP) "充值挽留弹窗" else "",
                    btn = "激励视频广告",
                    detail = detailB ?: "",
                    error = errorB ?: ""
                )
                // For each shown ad, impression data goes to AdImpressionTracker and the revenue
                // to FBEventUtils.
                AdImpressionTracker.trackMaxImpression(p0)
                FBEventUtils.logAdRevenue(p0.revenue)
            }

            // Reports the close, then reloads B at once with request type 1. displayingB is
            // cleared first so that the reload at the end passes its guard.
            override fun onAdHidden(p0: MaxAd) {
                log("onAdHidden isReady=${rewardedAdB?.isReady}")
                displayingB = false
                // The flag is set only by this same request's onUserRewarded; while it is still
                // false, the play is reported with a non-success status.
                if (!userRewarded.element) {
                    SensorLog.getInstance().reportAdVideoPlay(p0.adUnitId ?: "", p0.networkName ?: "", mtCgzSlXvxQYK.NqxPyB, 0, "", positionB?.position ?: "")
                }
                // networkNameB is cleared, but revenueB and loadedAtB keep their values, so B can
                // still win the slot choice before the reload completes.
                networkNameB = ""
                // timePlayed is whole seconds since the shared shownAt, by integer division:
                // 12,700 ms gives 12. If slot A was displayed after B, shownAt holds A's time.
                SensorLog.getInstance().reportAdClose(
                    tagB ?: "",
                    stageB ?: "",
                    placementB ?: "",
                    sourceB ?: "",
                    p0.dspId ?: "",
                    p0.dspName ?: "",
                    p0.placement ?: "",
                    p0.revenue,
                    p0.adUnitId ?: "",
                    "Rewarded Ads",
                    p0.networkName ?: "",
                    p0.revenuePrecision ?: "",
                    UUID.randomUUID().toString(),
                    retryCount.toString(),
                    timePlayed = (System.currentTimeMillis() - shownAt) / 1000
                )
                // Passes the values captured from this request. Because loadAfterDismiss defaults
                // to true, they overwrite B's tracking fields, including any that loadAdB stored
                // in the meantime.
                requestAdB(activityWeakReference, adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, retryCount = 1, extra = extra, body = body)
            }

            override fun onAdClicked(p0: MaxAd) {
                log("onAdClicked")
                SensorLog.getInstance().reportAdClick(
                    "Rewarded Ads",
                    "${p0.size?.height} * ${p0.size?.width}",
                    p0.adUnitId ?: "",
                    p0.networkName ?: "",
                    p0.placement ?: "",
                    p0.revenue,
                    p0.revenuePrecision ?: "",
                    p0.requestLatencyMillis,
                    p0.dspName ?: "",
                    p0.dspId ?: "",
                    placementB ?: "",
                    sourceB ?: "",
                    tagB ?: "",
                    stageB ?: "",
                    timeB ?: "",
                    dataB ?: "",
                    payloadB ?: "",
                    typeB ?: "",
                    pageB ?: "",
                )
            }

            // Both flags are cleared before onAdHidden runs. From here until the reload in
            // onAdHidden starts, nothing blocks a new B request.
            override fun onUserRewarded(p0: MaxAd, p1: MaxReward) {
                loadingB = false
                displayingB = false
                userRewarded.element = true
                log("onUserRewarded placement=${p0.placement};networkPlacement=${p0.networkPlacement};networkName=${p0.networkName};${p1.amount}")
                // adCallback is the shared callback from the latest showAd, whatever slot or
                // position that call was for.
                adCallback?.onRewarded()
                SensorLog.getInstance().reportAdVideoPlay(p0.adUnitId ?: "", p0.networkName ?: "", "success", 0, "", p0.placement ?: "")
                SensorLog.getInstance().reportAdRewarded(
                    "Rewarded Ads",
                    "${p0.size?.height} * ${p0.size?.width}",
                    p0.adUnitId ?: "",
                    p0.networkName ?: "",
                    p0.placement ?: "",
                    p0.revenue,
                    p0.revenuePrecision ?: "",
                    p0.requestLatencyMillis,
                    p0.dspName ?: "",
                    p0.dspId ?: "",
                    placementB ?: "",
                    sourceB ?: "",
                    tagB ?: "",
                    stageB ?: "",
                    timeB ?: "",
                    dataB ?: "",
                    payloadB ?: "",
                    typeB ?: "",
                    pageB ?: "",
                    UUID.randomUUID().toString(),
                    retryCount.toString(),
                )

            }
        })
        // networkNameB stays empty until onAdLoaded sets it, so getNetworkName gives an empty name
        // for B while the load is in flight.
        log("startLoadAd_B")
        networkNameB = ""
        rewardedAdB?.loadAd()
        // Each request report carries a fresh random UUID and the retry count as the request type.
        with(SensorLog.getInstance()){
            adMaterialRequest(adUnitIdB ?: "")
            reportAdRequest("Rewarded Ads", adUnitIdB ?: "", UUID.randomUUID().toString(), retryCount.toString())
        }
    }

    /**
     * @param loadAfterDismiss 为 true 时用传入参数更新当前埋点参数
     * @param retryCount       请求类型，上报为 request_type；为 0 或 1 时失败后 3 秒重试
     */
    fun requestAdA(
        activityWeakReference: WeakReference<BaseActivity<*, *>>?,
        adPosition: AdPosition? = null,
        placement: String? = "",
        source: String? = "",
        tag: String? = "",
        stage: String? = "",
        time: String? = "",
        data: String? = "",
        payload: String? = "",
        page: String? = "",
        type: String? = "",
        key: String? = "",
        extraData: String? = "",
        loadAfterDismiss: Boolean = true,
        retryCount: Int = 0,
        extra: String? = "",
        body: String? = ""
    ) {
        // Same guards as requestAdB: an empty ID, a load in flight or an ad on screen makes the
        // call return before loadingA is set.
        if (TextUtils.isEmpty(adUnitIdA)) return

        if (loadingA) return

        if (displayingA) return
        loadingA = true

        // The arguments are stored in the A fields under the same rule as in requestAdB.
        if (loadAfterDismiss) {
            positionA = adPosition
            placementA = placement ?: ""
            sourceA = source ?: ""
            tagA = tag ?: ""
            stageA = stage ?: ""
            timeA = time ?: ""
            dataA = data ?: ""
            payloadA = payload ?: ""
            pageA = page ?: ""
            typeA = type ?: ""
            keyA = key ?: ""
            extraDataA = extraData ?: ""
            extraA = extra ?: ""
            bodyA = body ?: ""
        }

        // A new reward flag for this request's listener, as in requestAdB.
        val userRewarded = Ref.BooleanRef()
        rewardedAdA?.apply { destroy()
            rewardedAdA = null }
        // A gone or finishing activity clears loadingA and stops, after the old A ad has already
        // been destroyed above.
        if (activityWeakReference?.get() == null || activityWeakReference.get()?.isFinishing == true) {
            loadingA = false
            return
        }
        // The ad object is created for whatever activity the reference holds at this point.
        rewardedAdA = MaxRewardedAd.getInstance(adUnitIdA, activityWeakReference.get() ?: return)
        rewardedAdA?.setListener(object : MaxRewardedAdListener {
            // loadedAtA also drives the one-hour reload in checkAdPreload.
            override fun onAdLoaded(p0: MaxAd) {
                log("onAdLoaded")
                loadingA = false
                revenueA = p0.revenue
                networkNameA = p0.networkName ?: ""
                loadedAtA = System.currentTimeMillis()
                SensorLog.getInstance().adMaterialFill(p0.adUnitId ?: "", p0.networkName ?: "", "success", 0, "")
                SensorLog.getInstance().reportAdLoaded(
                    "Rewarded Ads",
                    "${p0.size?.height} * ${p0.size?.width}",
                    p0.adUnitId ?: "",
                    p0.networkName ?: "",
                    positionA?.position ?: "",
                    p0.revenue,
                    p0.revenuePrecision ?: "",
                    p0.requestLatencyMillis,
                    p0.dspName ?: "",
                    p0.dspId ?: "",
                    placementA ?: "",
                    sourceA ?: "",
                    tagA ?: "",
                    stageA ?: "",
                    UUID.randomUUID().toString(),
                    retryCount.toString(),
                    )
            }

            override fun onAdLoadFailed(adUnitId: String, adError: MaxError) {
                loadingA = false
                displayingA = false
                rewardedAdA?.apply { destroy()
                rewardedAdA = null}
                SensorLog.getInstance().adMaterialFill(adUnitId, "", "failed", adError.code, adError.message ?: "")
                SensorLog.getInstance().reportAdLoadFailed(adUnitId, "Rewarded Ads", adError.message ?: "", adError.code.toString(), adError.mediatedNetworkErrorMessage, UUID.randomUUID().toString(), retryCount.toString())
                // Slot A tags this event with ad_source applovin.
                SensorLog.getInstance().trackEvent("ad_fill_failed", JSONObject().apply { put("ad_source", "applovin") })
                with(SensorLog.getInstance()){
                    trackAppError(
                        AnalyticsEvent().apply {
                            errorType = "广告填充错误"
                            errorCode = adError.code.toString()
                            errorDetail = adError.message
                            params = JSONObject().apply {
                                put("maxad_adUnitIdentifier", adUnitId)
                                put("maxad_adtype", "Rewarded Ads")
                                put("request_type", retryCount.toString())
                            }.toString()
                        },
                        false
                    )
                }
                // As for B, only requests of type 0 or 1 get one retry after 3000 ms, and that
                // retry is sent as type 3.
                if (retryCount == 0 || retryCount == 1) {
                    TaskManager.delayTask(3000L) {
                        requestAdA(activityWeakReference, adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, retryCount = 3, extra = extra, body = body)
                    }
                }

            }

            // As for B, the ad is destroyed and displayingA cleared, and a first request or a
            // reload is retried once after 3000 ms as request type 4.
            override fun onAdDisplayFailed(p0: MaxAd, p1: MaxError) {
                log("onAdDisplayFailed")
                displayingA = false
                rewardedAdA?.apply { destroy()
                    rewardedAdA = null}
                SensorLog.getInstance().reportAdVideoPlay(
                    p0.adUnitId ?: "",
                    p0.networkName ?: "",
                    "error",
                    p1.code,
                    p1.message ?: "",
                    p0.placement ?: ""
                )
                SensorLog.getInstance().reportAdShowFailed(
                    "Rewarded Ads",
                    "${p0.size?.height} * ${p0.size?.width}",
                    p0.adUnitId ?: "",
                    p0.networkName ?: "",
                    p0.placement ?: "",
                    p0.revenue,
                    p0.revenuePrecision ?: "",
                    p0.requestLatencyMillis,
                    p0.dspName ?: "",
                    p0.dspId ?: "",
                    p1.message,
                    "${p1.code}",
                    placementA ?: "",
                    sourceA ?: "",
                    tagA ?: "",
                    stageA ?: "",
                    timeA ?: "",
                    dataA ?: "",
                    payloadA ?: "",
                    typeA ?: "",
                    pageA ?: "",
                    p1.mediatedNetworkErrorMessage
                )
                with(SensorLog.getInstance()){
                    trackAppError(
                        AnalyticsEvent().apply {
                            errorType = "广告播放错误"
                            errorCode = p1.code.toString()
                            errorDetail = p1.message
                            params = JSONObject().apply {
                                put("maxad_adUnitIdentifier", p0.adUnitId)
                                put("maxad_adPlacement", p0.placement)
                                put("request_DSPName", p0.dspName)
                                put("request_DSPIdentifier", p0.dspId)
                                put("maxad_networkName", p0.networkName)
                            }.toString()
                        },
                        false
                    )
                }

                if (retryCount == 0 || retryCount == 1) {
                    TaskManager.delayTask(3000L) {
                        requestAdA(activityWeakReference, adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, retryCount = 4, extra = extra, body = body)
                    }
                }
            }

            // shownAt is shared, so A overwrites any time B set. The category label depends on
            // positionA in the same way as for B.
            override fun onAdDisplayed(p0: MaxAd) {
                log("onAdDisplayed")
                displayingA = true
                shownAt = System.currentTimeMillis()
                SensorLog.getInstance().reportAdShow(
                    "Rewarded Ads",
                    "${p0.size?.height} * ${p0.size?.width}",
                    p0.adUnitId ?: "",
                    p0.networkName ?: "",
                    p0.placement ?: "",
                    p0.revenue,
                    p0.revenuePrecision ?: "",
                    p0.requestLatencyMillis,
                    p0.dspName ?: "",
                    p0.dspId ?: "",
                    placementA ?: "",
                    sourceA ?: "",
                    tagA ?: "",
                    stageA ?: "",
                    timeA ?: "",
                    dataA ?: "",
                    payloadA ?: "",
                    typeA ?: "",
                    pageA ?: "",
                    keyA ?: "",
                    extraDataA ?: "",
                    UUID.randomUUID().toString(),
                    retryCount.toString(),
                    body = bodyA ?: "",
                    extra = extraA ?: "",
                    cate = if (positionA == AdPosition.UNLOCK_PROMPT_PAGE || positionA == AdPosition.UNLOCK_PROMPT_VIPPAGE) "解锁提示页" else if (positionA == AdPosition.RECHARGE_RETENTION_VIPPOPUP || positionA == AdPosition.RECHARGE_RETENTION_POPUP) "充值挽留弹窗" else "",
                    btn = "激励视频广告",
                    detail = detailA ?: "",
                    error = errorA ?: ""
                )
                    AdImpressionTracker.trackMaxImpression(p0)
                    FBEventUtils.logAdRevenue(p0.revenue)
            }

            // Reports the close and reloads A with request type 1. Unlike B's handler, extra and
            // body come from the current extraA and bodyA fields rather than from this request's
            // arguments.
            override fun onAdHidden(p0: MaxAd) {
                log("onAdHidden isReady=${rewardedAdA?.isReady}")
                displayingA = false
                if (!userRewarded.element) {
                    // The status unfinish is reported when this request's listener saw no reward.
                    SensorLog.getInstance().reportAdVideoPlay(p0.adUnitId ?: "", p0.networkName ?: "", "unfinish", 0, "", positionA?.position ?: "")
                }
                networkNameA = ""
                // For A, timePlayed is whole seconds since shownAt, as for B.
                SensorLog.getInstance().reportAdClose(
                    tagA ?: "",
                    stageA ?: "",
                    placementA ?: "",
                    sourceA ?: "",
                    p0.dspId ?: "",
                    p0.dspName ?: "",
                    p0.placement ?: "",
                    p0.revenue,
                    p0.adUnitId ?: "",
                    "Rewarded Ads",
                    p0.networkName ?: "",
                    p0.revenuePrecision ?: "",
                    UUID.randomUUID().toString(),
                    retryCount.toString(),
                    timePlayed = (System.currentTimeMillis() - shownAt) / 1000
                )
                // The reload replaces A's tracking fields with this request's captured values,
                // except extra and body, which are written back with their current values.
                requestAdA(activityWeakReference, adPosition, placement, source, tag, stage, time, data, payload, page, type, key, extraData, retryCount = 1, extra = extraA ?: "", body = bodyA ?: "")
            }

            override fun onAdClicked(p0: MaxAd) {
                log("onAdClicked")
                // A's fields are read here through the getters, which return the same values the
                // other callbacks read directly.
                SensorLog.getInstance().reportAdClick(
                    "Rewarded Ads",
                    "${p0.size?.height} * ${p0.size?.width}",
                    p0.adUnitId ?: "",
                    p0.networkName ?: "",
                    p0.placement ?: "",
                    p0.revenue,
                    p0.revenuePrecision ?: "",
                    p0.requestLatencyMillis,
                    p0.dspName ?: "",
                    p0.dspId ?: "",
                    getPlacementA() ?: "",
                    getSourceA() ?: "",
                    getTagA() ?: "",
                    getStageA() ?: "",
                    timeA ?: "",
                    dataA ?: "",
                    payloadA ?: "",
                    typeA ?: "",
                    pageA ?: ""
                )
            }

            override fun onUserRewarded(p0: MaxAd, p1: MaxReward) {
                loadingA = false
                displayingA = false
                userRewarded.element = true
                // The shared callback runs with both A flags already cleared, as in B's handler,
                // so a request made from it passes the loading and displaying guards.
                adCallback?.onRewarded()
                log("onUserRewarded placement=${p0.placement};networkPlacement=${p0.networkPlacement};networkName=${p0.networkName};${p1.amount}")
                SensorLog.getInstance().reportAdVideoPlay(p0.adUnitId ?: "", p0.networkName ?: "", "success", 0, "", p0.placement ?: "")
                SensorLog.getInstance().reportAdRewarded(
                    "Rewarded Ads",
                    "${p0.size?.height} * ${p0.size?.width}",
                    p0.adUnitId ?: "",
                    p0.networkName ?: "",
                    p0.placement ?: "",
                    p0.revenue,
                    p0.revenuePrecision ?: "",
                    p0.requestLatencyMillis,
                    p0.dspName ?: "",
                    p0.dspId ?: "",
                    placementA ?: "",
                    sourceA ?: "",
                    tagA ?: "",
                    stageA ?: "",
                    timeA ?: "",
                    dataA ?: "",
                    payloadA ?: "",
                    typeA ?: "",
                    pageA ?: "",
                    UUID.randomUUID().toString(),
                    retryCount.toString(),
                )
            }
        })
        log("startLoadAd_A")
        networkNameA = ""
        rewardedAdA?.loadAd()
        with(SensorLog.getInstance()){
            adMaterialRequest(adUnitIdA ?: "")
            reportAdRequest("Rewarded Ads", adUnitIdA ?: "", UUID.randomUUID().toString(), retryCount.toString())
        }
    }

    /**
     * True when either slot is ready. showAd uses it to choose between showing through loadAd and
     * the fallback path.
     */
    fun isRewardedAdReady(): Boolean {
        return rewardedAdA?.isReady == true || rewardedAdB?.isReady == true
    }

    fun log(s: String) {
        // Every message goes to XlogUtils under the tag AdHelper with an AppLovin prefix.
        XlogUtils.log("AdHelper", "AppLovin: $s")
    }

}
