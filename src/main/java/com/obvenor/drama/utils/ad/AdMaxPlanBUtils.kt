/*
 * Keeps two AppLovin MAX rewarded-video ads loaded side by side, one for each configured ad unit,
 * and shows the one whose last load reported the higher revenue. showRewardedAd is the entry
 * point. In preload mode it starts loads for both units through createRewardedVideo_A and
 * createRewardedVideo_B. In direct mode it calls chooseAndShow, which picks a slot through showAdA
 * or showAdB. Each slot's listener updates shared per-slot state (loading and displaying flags,
 * revenue, load time, network name and reporting context), forwards events to one shared
 * AdEventListener, logs to SensorLog, and reloads or retries after a delay. The SDK must be
 * initialized first; initSdk does this and then starts a preload.
 */
package com.obvenor.drama.utils.ad

import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import appcontext.AppContextHolder
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.dianzhong.download.R
import com.google.firebase.crashlytics.internal.settings.Uwpc.BhtxsSUhq
import com.lib.log.XlogUtils
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.task.TaskManager
import app.util3.AdImpressionTracker
import common.NetworkMonitor
import events.AdEventListener
import loader.AdLoader
import app.dimen.ToastUtils
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.UUID

class AdMaxPlanBUtils {

    /**
     * Callers assign the ad unit ids. An empty id makes that slot's create method return at once,
     * and showRewardedAd gives up only when both ids are empty.
     */
    var adUnitIdA: String? = ""
    var adUnitIdB: String? = ""

    /**
     * Network name of the last ad each slot loaded. It is set to empty when a load starts and when
     * the ad is hidden, so getWinningNetworkName can return empty between those points.
     */
    private var networkNameA: String?= ""
    private var networkNameB: String?= ""
    // 激励视频广告回调
    private var listener: AdEventListener? = null
    /**
     * The ad built from adUnitIdA is kept in rewardedAdB, and the one built from adUnitIdB in
     * rewardedAdA. Each create method destroys the object already in its field before requesting a
     * new one. Both slots forward their callbacks to the single listener field above, which every
     * showRewardedAd call replaces.
     */
    private var rewardedAdA: MaxRewardedAd? = null
    private var rewardedAdB: MaxRewardedAd? = null

    //缓存激励视频广告的 position
    private var positionA: AdPosition? = null
    /**
     * Placement used for reward and load reporting. A load with isCoverParams true overwrites it,
     * and so do showAdA and showAdB.
     */
    private var positionB: AdPosition? = null

    /**
     * Set to true when a load starts and cleared on load success, load failure or reward. While it
     * is true, further create calls for that slot return without requesting anything, so a slot
     * never has two loads in flight.
     */
    private var loadingA = false
    private var loadingB = false
    /**
     * True from onAdDisplayed until hide, display failure or reward. A create call in that window
     * returns early, so the ad on screen is not destroyed and replaced.
     */
    private var displayingA = false
    private var displayingB = false
    /**
     * Revenue of each slot's last successful load, compared by chooseAndShow and the getWinning
     * methods. It is assigned only in onAdLoaded, so it keeps its value after the ad is shown,
     * fails or is destroyed.
     */
    private var revenueA = 0.0
    private var revenueB = 0.0
    /**
     * Wall-clock milliseconds of each slot's last successful load, starting at 0. On equal revenue
     * the later load wins, and preloadAds reloads an ad that is more than an hour old.
     */
    private var timeA = 0L
    private var timeB = 0L

    /**
     * True when either slot's ad reports ready. A direct show uses this to choose between the MAX
     * ads and the AdLoader fallback.
     */
    fun isRewardedReady():Boolean{
        return rewardedAdB?.isReady == true || rewardedAdA?.isReady == true
    }
    /**
     * 展示激励视频广告
     * @param context 上下文
     * @param isDirectShow 是否立即展示 true 立即展示 false 只预加载广告
     * @param position 广告位置 用于统计
     * @param listener 广告回调
     */
    fun showRewardedAd(
        context: BaseActivity<*, *>,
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
        isCoverParams: Boolean =true,
        listener: AdEventListener? = null
    ) {
        // Nothing is loaded or shown when the activity is unavailable or already finishing.
        val refactivity: Reference<BaseActivity<*, *>> = WeakReference(context)
        var activity = refactivity.get()
        if (activity == null) {
            return
        }
        if (activity.isFinishing) {
            return
        }
        // With no ad unit configured for either slot nothing can load. Only a direct show tells
        // the user, with the no-fill toast.
        if (TextUtils.isEmpty(adUnitIdA) && TextUtils.isEmpty(adUnitIdB)){
            XlogUtils.d("AppLovin", "广告id 空！！！！")
            if (isDirectShow){
                ToastUtils.show(activity.getString(R.string.str_ad_video_no_fill))
            }
            return
        }
        // A request that arrives before the SDK is initialized is not kept. initSdk starts
        // initialization and afterwards runs only a preload, so a direct show has to be requested
        // again once an ad is ready.
        if(!AppLovinSdk.getInstance(activity.applicationContext).isInitialized){
            if (isDirectShow) {
                XlogUtils.d("AppLovin", "Double Ad sdk in not initialized. and need direct show")
                ToastUtils.show(activity.getString(R.string.str_ad_video_no_fill))
            }
            initSdk(activity)
            return
        }
        // The listener is replaced on every call, preloads included. A call without a listener
        // clears it, and the callbacks of both slots read this one field.
        this.listener = listener
        if (isDirectShow){
            if (isRewardedReady()){
                chooseAndShow(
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
                    playSourceName
                )
            }else{
                // Fallback when neither MAX ad is ready. With no network the user gets the network
                // toast. Otherwise AdLoader shows its ad if it has one for this position, and if
                // not, the no-fill toast appears. The fallback receives the same stored listener.
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    ToastUtils.show(activity.getString(R.string.str_check_the_network_and_try_again))
                } else {
                    if (AdLoader.isAvailable(position)) {
                        AdLoader.show(activity, this.listener)
                    } else {
                        ToastUtils.show(activity.getString(R.string.str_ad_video_no_fill))
                    }
                }
            }
        }else{
            // Preload mode starts both loads with retryCount 0. After a failure, each slot retries
            // once after the delay; the retry runs with count 2, which ends the chain.
            createRewardedVideo_A(activity,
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
                isCoverParams,
                0)

            createRewardedVideo_B(activity,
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
                isCoverParams,
                0)
        }
    }

    /**
     * Slot callbacks keep logging and reloading after this, but they no longer forward events to
     * any caller.
     */
    fun clearListener(){
        listener = null
    }

    /**
     * Starts a load of adUnitIdA into rewardedAdB and attaches a new listener. It returns early
     * when the unit id is empty, a load is already running, or the ad is on screen. retryCount is
     * reported with every event and controls retries: 0 or 1 allows one delayed retry after a
     * failure, 2 allows none. The listener captures the activity and all parameters and reuses
     * them for its reloads.
     */
    fun createRewardedVideo_A(
        activity: BaseActivity<*,*>,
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
        isCoverParams: Boolean =true,
        retryCount: Int = 0
    ) {
        if (TextUtils.isEmpty(adUnitIdA)){
            return
        }
        if (loadingA){
            return
        }
        if (displayingA){
            return
        }
        // Set before the ad object is created and cleared only by the listener, so a second call
        // made before the SDK answers is rejected by the guard above.
        loadingA = true
        // With isCoverParams false (preloadAds and the initSdk re-entry), the A context fields
        // keep their earlier values instead of being reset to the empty defaults.
        if (isCoverParams){
            positionA = position
            layerIdA = layerId ?: ""
            layerNameA = layerName ?: ""
            groupIdA = groupId ?: ""
            groupNameA = groupName ?: ""
            bookIdA = bookId ?: ""
            bookNameA = bookName ?: ""
            chapterIdA = chapterId ?: ""
            chapterNumberA = chapterNumber ?: ""
            chapterNameA = chapterName ?: ""
            playSourceA = playSource ?: ""
            playSourceNameA = playSourceName ?: ""
        }
        // Reward flag for this load only, captured by the listener below. onUserRewarded sets it
        // so that onAdHidden can report a close without reward as "unfinish". Every load creates a
        // new flag, so reward state never carries over from one ad to the next.
        var rewarded = false
        // Destroying the old object also throws away a ready ad that was never shown. This is how
        // preloadAds replaces an ad that has grown stale.
        if (rewardedAdB != null) {
            rewardedAdB?.destroy()
            rewardedAdB = null
        }
        rewardedAdB = MaxRewardedAd.getInstance(adUnitIdA,activity)
        rewardedAdB?.let {
            it.setListener(object : MaxRewardedAdListener {
                //创建激励视频广告后监听各种回调
                override fun onAdClicked(ad: MaxAd) {
                    XlogUtils.d("AppLovin", "onAdClicked")
                    listener?.onAdClicked(ad)
                    // The size text puts height first: height 50 and width 320 give "50 * 320",
                    // and a null size gives "null * null" because Kotlin templates print null.
                    SensorLog.getInstance().trackAdClicked(
                        "Rewarded Ads",
                        "${ad.size?.height} * ${ad.size?.width}",
                        ad.adUnitId?:"",
                        ad.networkName?:"",
                        ad.placement?:"",
                        ad.revenue,
                        ad.revenuePrecision?:"",
                        ad.requestLatencyMillis,
                        ad.dspName?:"",
                        ad.dspId?:"",
                        layerIdA?:"",
                        layerNameA?:"",
                        groupIdA?:"",
                        groupNameA?:"",
                        bookIdA?:"",
                        bookNameA?:"",
                        chapterIdA?:"",
                        chapterNameA?:"",
                        chapterNumberA?:"")
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    XlogUtils.d("AppLovin", "onAdDisplayed")
                    // While this is true, createRewardedVideo_A returns early, so the ad on screen
                    // cannot be destroyed by a reload.
                    displayingA=true
                    listener?.onAdDisplayed(ad)
                    // Each tracked event gets a new random UUID, so events from the same ad do not
                    // share an id. retryCount is sent as text.
                    SensorLog.getInstance().trackAdDisplayed(
                        "Rewarded Ads",
                        "${ad.size?.height} * ${ad.size?.width}",
                        ad.adUnitId?:"",
                        ad.networkName?:"",
                        ad.placement?:"",
                        ad.revenue,
                        ad.revenuePrecision?:"",
                        ad.requestLatencyMillis,
                        ad.dspName?:"",
                        ad.dspId?:"",
                        layerIdA?:"",
                        layerNameA?:"",
                        groupIdA?:"",
                        groupNameA?:"",
                        bookIdA?:"",
                        bookNameA?:"",
                        chapterIdA?:"",
                        chapterNameA?:"",
                        chapterNumberA?:"",
                        playSourceA?:"",
                        playSourceNameA?:"",
                        UUID.randomUUID().toString(),
                        retryCount.toString())
                    // The impression is reported when the ad is displayed, not when it loads.
                    AdImpressionTracker.report(ad)
                }

                override fun onAdHidden(ad: MaxAd) {
                    XlogUtils.d("AppLovin", "onAdHidden isReady=${rewardedAdB?.isReady}" )
                    // This flag must be cleared before the reload at the end of this callback, or
                    // the displaying guard would stop that reload.
                    displayingA=false
                    // A close with no earlier onUserRewarded for this ad is logged as "unfinish"
                    // under positionA's placement.
                    if (!rewarded) {
                        SensorLog.getInstance().logAdReward(
                            ad.adUnitId ?: "",
                            ad.networkName ?: "",
                            "unfinish",
                            0,
                            "",
                            positionA?.position ?: "",
                        )
                    }
                    listener?.onAdHidden(ad)
                    networkNameA = ""

                    SensorLog.getInstance().trackAdHidden(
                        groupIdA?:"",
                        groupNameA?:"",
                        layerIdA?:"",
                        layerNameA?:"",
                        ad.dspId?:"",
                        ad.dspName?:"",
                        ad.placement?:"",
                        ad.revenue,
                        ad.adUnitId?:"",
                        "Rewarded Ads",
                        ad.networkName?:"",
                        ad.revenuePrecision?:"",
                        UUID.randomUUID().toString(),
                        retryCount.toString()
                    )

                    // Reloads right after the close with retryCount 1, so a failure still gets its
                    // one delayed retry. The call passes the parameters captured when this
                    // listener was created, with isCoverParams true, so the A context fields are
                    // set back to those values.
                    createRewardedVideo_A(activity, position,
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
                        true,
                        1)
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                    XlogUtils.d("AppLovin", "onAdDisplayFailed" )
                    displayingA = false
                   // The failed ad is destroyed and the field cleared, so this slot counts as not
                   // ready until a new load succeeds.
                   rewardedAdB?.destroy()
                    rewardedAdB = null
                    SensorLog.getInstance().logAdReward(
                        ad.adUnitId ?: "",
                        ad.networkName?:"",
                        "error",
                        error.code,
                        error.message?:"",
                        ad.placement?:""
                    )

                    SensorLog.getInstance().trackAdDisplayFailed(
                        "Rewarded Ads",
                        "${ad.size?.height} * ${ad.size?.width}",
                        ad.adUnitId?:"",
                        ad.networkName?:"",
                        ad.placement?:"",
                        ad.revenue,
                        ad.revenuePrecision?:"",
                        ad.requestLatencyMillis,
                        ad.dspName?:"",
                        ad.dspId?:"",
                        error.message,
                        "" + error.code,
                        layerIdA?:"",
                        layerNameA?:"",
                        groupIdA?:"",
                        groupNameA?:"",
                        bookIdA?:"",
                        bookNameA?:"",
                        chapterIdA?:"",
                        chapterNameA?:"",
                        chapterNumberA?:"",
                        error.mediatedNetworkErrorMessage,
                    )
                    // The if applies only to the delayTask call. Counts 0 and 1 schedule one
                    // reload 3000 ms later with count 2, and a failure at count 2 schedules
                    // nothing.
                    if (retryCount==0||retryCount==1)
                    TaskManager.delayTask(3000L) {
                        createRewardedVideo_A(activity, position,layerId,layerName,groupId,groupName,bookId,bookName,
                            chapterId,chapterNumber,chapterName,playSource,playSourceName,true,2)
                    }
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    // loadingA must be cleared before the retry is scheduled; otherwise the
                    // delayed call would stop at the loading guard. The failed ad object is
                    // destroyed as well.
                    loadingA = false
                    displayingA = false
                    rewardedAdB?.destroy()
                    rewardedAdB = null
                    listener?.onAdLoadFailed(adUnitId, error)
                    SensorLog.getInstance().logAdLoad(adUnitId,"","failed",error.code,error.message?:"")


                    SensorLog.getInstance().trackAdLoadFailed(
                        adUnitId,
                        "Rewarded Ads",
                        error.message?:"",
                        error.code.toString(),
                        error.mediatedNetworkErrorMessage,
                        UUID.randomUUID().toString(),
                        retryCount.toString()
                    )
                    if (retryCount==0||retryCount==1)
                        TaskManager.delayTask(3000L) {
                            createRewardedVideo_A(activity, position,layerId,layerName,groupId,groupName,bookId,bookName,
                                chapterId,chapterNumber,chapterName,playSource,playSourceName,true,2)
                        }
                }

                @RequiresApi(Build.VERSION_CODES.O)
                override fun onAdLoaded(ad: MaxAd) {
                    XlogUtils.d("AppLovin", "onAdLoaded")
                    loadingA = false

                    // Revenue and load time are stored here for chooseAndShow,
                    // getWinningNetworkName and preloadAds' one-hour check.
                    revenueA = ad.revenue
                    networkNameA =ad.networkName ?: ""

                    listener?.onAdLoaded(ad)
                    timeA=System.currentTimeMillis()
                    SensorLog.getInstance().logAdLoad(ad.adUnitId ?: "",ad.networkName?:"","success",0,"")
                    SensorLog.getInstance().trackAdLoaded(
                        "Rewarded Ads",
                        "${ad.size?.height} * ${ad.size?.width}",
                        ad.adUnitId?:"",
                        ad.networkName?:"",
                        positionA?.position ?: "",
                        ad.revenue,
                        ad.revenuePrecision?:"",
                        ad.requestLatencyMillis,
                        ad.dspName?:"",
                        ad.dspId?:"",
                        layerIdA?:"",
                        layerNameA?:"",
                        groupIdA?:"",
                        groupNameA?:"",
                        UUID.randomUUID().toString(),
                        retryCount.toString()
                    )
                }

                override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                    loadingA = false
                    displayingA=false
                    // Setting this flag makes the later onAdHidden skip the "unfinish" log. The
                    // loading and displaying flags are also cleared, so the displaying guard stops
                    // applying from this point.
                    rewarded = true
                    XlogUtils.d("AppLovin", "onUserRewarded placement=${ad.placement};networkPlacement=${ad.networkPlacement};networkName=${ad.networkName};${reward.amount}" )
                    listener?.onUserRewarded(ad, reward)
                    SensorLog.getInstance().logAdReward(
                        ad.adUnitId ?: "",
                        ad.networkName?:"",
                        "success",
                        0,
                        "",
                        ad.placement?:""
                    )
                    SensorLog.getInstance().trackUserRewarded (
                        "Rewarded Ads",
                        "${ad.size?.height} * ${ad.size?.width}",
                        ad.adUnitId?:"",
                        ad.networkName?:"",
                        ad.placement?:"",
                        ad.revenue,
                        ad.revenuePrecision?:"",
                        ad.requestLatencyMillis,
                        ad.dspName?:"",
                        ad.dspId?:"",
                        layerIdA?:"",
                        layerNameA?:"",
                        groupIdA?:"",
                        groupNameA?:"",
                        bookIdA?:"",
                        bookNameA?:"",
                        chapterIdA?:"",
                        chapterNameA?:"",
                        chapterNumberA?:"",
                        UUID.randomUUID().toString(),
                        retryCount.toString(),
                    )
                }
            })
        }
        XlogUtils.d("AppLovin", "startLoadAd_A")
        // The name is cleared at load start so the previous ad's network is not reported while the
        // new request is pending.
        networkNameA =""
        rewardedAdB?.loadAd()
        SensorLog.getInstance().logAdRequest (
            adUnitIdA?:""
        )
        SensorLog.getInstance().trackAdRequest("Rewarded Ads",adUnitIdA?:"",UUID.randomUUID().toString(), retryCount.toString())
    }

    /**
     * Initializes AppLovin when it is not yet initialized, with user consent set to true and
     * do-not-sell set to false, and with "max" as the mediation provider. Both branches end in a
     * preload through showRewardedAd; only the uninitialized branch waits for the completion
     * callback. It does nothing for a finishing activity.
     */
    fun initSdk(context: BaseActivity<*, *>) {
        if (context.isFinishing) return
        if(!AppLovinSdk.getInstance(AppContextHolder.getContext()).isInitialized){
            XlogUtils.d("AppLovin", "max Sdk 开始初始化")
            // The privacy settings are applied before initialize is called.
            AppLovinPrivacySettings.setHasUserConsent(true, AppContextHolder.getContext())
            AppLovinPrivacySettings.setDoNotSell(false, AppContextHolder.getContext())
            AppLovinSdk.getInstance(AppContextHolder.getContext()).initialize(AppLovinSdkInitializationConfiguration.builder(
                "YOUR_APPLOVIN_SDK_KEY",
                AppContextHolder.getContext()
            )
                .setMediationProvider("max")
                .build()) {
                XlogUtils.d("AppLovin", "max Sdk init")
                // This re-entry passes no listener and isCoverParams false. It clears the stored
                // listener and loads both slots while leaving the saved context fields as they
                // are.
                this.showRewardedAd(context, isCoverParams = false)
            }
            return
        }
        showRewardedAd(context,isCoverParams = false)
    }

    /**
     * Destroys both ad objects and clears their loading and displaying flags, so later create
     * calls are not blocked. Revenue, load times, network names and the listener are kept, so
     * chooseAndShow and the getWinning methods still compare the old values.
     */
    fun destroyAds() {
        rewardedAdB?.destroy()
        rewardedAdB = null
        loadingA = false
        displayingA = false
        rewardedAdA?.destroy()
        rewardedAdA = null
        loadingB = false
        displayingB =false
    }

    /**
     * For each slot, starts a load when its ad object is missing or not ready, or when a ready ad
     * was loaded more than 1000*60*60 = 3,600,000 ms ago. For example, an ad loaded at time 0 is
     * replaced by a call at 3,600,001. The loads use isCoverParams false and retryCount 2, so the
     * context fields are kept and a failed load is not retried. A slot that is loading or on
     * screen is still skipped by the create guards.
     */
    fun preloadAds(activity: BaseActivity<*,*>) {
        val refactivity: Reference<BaseActivity<*, *>> = WeakReference(activity)
        var activity = refactivity.get()
        if (activity == null) {
            return
        }
        if (activity.isFinishing) {
            return
        }
        // rewardedAdB holds the adUnitIdA ad, so this check leads to createRewardedVideo_A.
        if (rewardedAdB == null || rewardedAdB?.isReady == false){
            createRewardedVideo_A(activity,isCoverParams = false, retryCount = 2)
        }else{
            if (System.currentTimeMillis()-timeA>1000*60*60){
                createRewardedVideo_A(activity,isCoverParams = false, retryCount = 2)
            }
        }

        // rewardedAdA holds the adUnitIdB ad, so this check leads to createRewardedVideo_B.
        if (rewardedAdA == null ||rewardedAdA?.isReady == false){
            createRewardedVideo_B(activity,isCoverParams = false, retryCount = 2)
        }else{
            if (System.currentTimeMillis()-timeB>1000*60*60){
                createRewardedVideo_B(activity,isCoverParams = false, retryCount = 2)
            }
        }
    }

    /**
     * Per-slot reporting context. The create methods set it when isCoverParams is true, and
     * showAdA or showAdB set it before a show. Listeners read these fields when a callback fires,
     * so an event reports whatever was stored last, not the values given to the request that
     * loaded the ad.
     */
    private var bookIdA :String?=""
    private var bookNameA :String?=""
    private var chapterIdA :String?=""
    private var chapterNumberA :String?=""
    private var chapterNameA :String?=""
    private var playSourceA :String?=""
    private var playSourceNameA :String?=""


    private var bookIdB :String?=""
    private var bookNameB :String?=""
    private var chapterIdB :String?=""
    private var chapterNumberB :String?=""
    private var chapterNameB :String?=""
    private var playSourceB :String?=""
    private var playSourceNameB :String?=""
    /**
     * Does for adUnitIdB what createRewardedVideo_A does for adUnitIdA. It stores the ad in
     * rewardedAdA and uses the B flags, revenue, time, network name and context fields, with the
     * same guards, reload-on-close and single delayed retry.
     */
    fun createRewardedVideo_B(
        activity: BaseActivity<*,*>,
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
        isCoverParams: Boolean =true,
        retryCount: Int = 0
    ) {
        if (TextUtils.isEmpty(adUnitIdB)){
            return
        }
        if (loadingB){
            return
        }
        if (displayingB){
            return
        }
        loadingB = true

        if (isCoverParams){
            positionB = position
            layerIdB = layerId ?: ""
            layerNameB = layerName ?: ""
            groupIdB = groupId ?: ""
            groupNameB = groupName ?: ""
            bookIdB = bookId ?: ""
            bookNameB = bookName ?: ""
            chapterIdB = chapterId ?: ""
            chapterNumberB = chapterNumber ?: ""
            chapterNameB = chapterName ?: ""
            playSourceB = playSource ?: ""
            playSourceNameB = playSourceName ?: ""
        }
        var rewarded = false
        if (rewardedAdA != null) {
            rewardedAdA?.destroy()
            rewardedAdA = null
        }
        // Any previous object in rewardedAdA was destroyed just above, so this field only ever
        // holds the newest adUnitIdB ad.
        rewardedAdA = MaxRewardedAd.getInstance(adUnitIdB,activity)
        rewardedAdA?.let {
            it.setListener(object : MaxRewardedAdListener {
                //创建激励视频广告后监听各种回调
                override fun onAdClicked(ad: MaxAd) {
                    XlogUtils.d("AppLovin", "onAdClicked")
                    listener?.onAdClicked(ad)
                    SensorLog.getInstance().trackAdClicked(
                        "Rewarded Ads",
                        "${ad.size?.height} * ${ad.size?.width}",
                        ad.adUnitId?:"",
                        ad.networkName?:"",
                        ad.placement?:"",
                        ad.revenue,
                        ad.revenuePrecision?:"",
                        ad.requestLatencyMillis,
                        ad.dspName?:"",
                        ad.dspId?:"",
                        layerIdB?:"",
                        layerNameB?:"",
                        groupIdB?:"",
                        groupNameB?:"",
                        bookIdB?:"",
                        bookNameB?:"",
                        chapterIdB?:"",
                        chapterNameB?:"",
                        chapterNumberB?:"")
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    XlogUtils.d("AppLovin", "onAdDisplayed")
                    displayingB=true
                    listener?.onAdDisplayed(ad)
                    SensorLog.getInstance().trackAdDisplayed(
                        "Rewarded Ads",
                        "${ad.size?.height} * ${ad.size?.width}",
                        ad.adUnitId?:"",
                        ad.networkName?:"",
                        ad.placement?:"",
                        ad.revenue,
                        ad.revenuePrecision?:"",
                        ad.requestLatencyMillis,
                        ad.dspName?:"",
                        ad.dspId?:"",
                        layerIdB?:"",
                        layerNameB?:"",
                        groupIdB?:"",
                        groupNameB?:"",
                        bookIdB?:"",
                        bookNameB?:"",
                        chapterIdB?:"",
                        chapterNameB?:"",
                        chapterNumberB?:"",
                        playSourceB?:"",
                        playSourceNameB?:"",
                        UUID.randomUUID().toString(),
                        retryCount.toString())
                    AdImpressionTracker.report(ad)
                }

                override fun onAdHidden(ad: MaxAd) {
                    XlogUtils.d("AppLovin", "onAdHidden isReady=${rewardedAdA?.isReady}" )
                    // Cleared before the reload below so that the displaying guard in
                    // createRewardedVideo_B lets it through.
                    displayingB=false
                    if (!rewarded) {
                        SensorLog.getInstance().logAdReward(
                            ad.adUnitId ?: "",
                            ad.networkName ?: "",
                            "unfinish",
                            0,
                            "",
                            positionB?.position ?: "",
                        )
                    }
                    listener?.onAdHidden(ad)
                    networkNameB = ""

                    SensorLog.getInstance().trackAdHidden(
                        groupIdB?:"",
                        groupNameB?:"",
                        layerIdB?:"",
                        layerNameB?:"",
                        ad.dspId?:"",
                        ad.dspName?:"",
                        ad.placement?:"",
                        ad.revenue,
                        ad.adUnitId?:"",
                        "Rewarded Ads",
                        ad.networkName?:"",
                        ad.revenuePrecision?:"",
                        UUID.randomUUID().toString(),
                        retryCount.toString()
                    )
                    // Immediate reload with retryCount 1 and the captured parameters, which also
                    // resets the B context fields to the values this listener was created with.
                    createRewardedVideo_B(activity, position,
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
                        true,
                        1)
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                    XlogUtils.d("AppLovin", "onAdDisplayFailed" )
                    displayingB = false
                    rewardedAdA?.destroy()
                    rewardedAdA = null

                    SensorLog.getInstance().logAdReward(
                        ad.adUnitId ?: "",
                        ad.networkName?:"",
                        "error",
                        error.code,
                        error.message?:"",
                        ad.placement?:""
                    )
                    SensorLog.getInstance().trackAdDisplayFailed(
                        "Rewarded Ads",
                        "${ad.size?.height} * ${ad.size?.width}",
                        ad.adUnitId?:"",
                        ad.networkName?:"",
                        ad.placement?:"",
                        ad.revenue,
                        ad.revenuePrecision?:"",
                        ad.requestLatencyMillis,
                        ad.dspName?:"",
                        ad.dspId?:"",
                        error.message,
                        "" + error.code,
                        layerIdB?:"",
                        layerNameB?:"",
                        groupIdB?:"",
                        groupNameB?:"",
                        bookIdB?:"",
                        bookNameB?:"",
                        chapterIdB?:"",
                        chapterNameB?:"",
                        chapterNumberB?:"",
                        error.mediatedNetworkErrorMessage,
                    )
                    // Counts 0 and 1 schedule one reload 3000 ms later with count 2; a failure at
                    // count 2 ends the chain.
                    if (retryCount==0||retryCount==1)
                    TaskManager.delayTask(3000L) {
                        createRewardedVideo_B(activity, position,layerId,layerName,groupId,groupName,bookId,bookName,
                            chapterId,chapterNumber,chapterName,playSource,playSourceName,true,2)
                    }
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    // Clearing loadingB first is what lets the scheduled retry pass the loading
                    // guard.
                    loadingB = false
                    displayingB = false
                    rewardedAdA?.destroy()
                    rewardedAdA = null
                    listener?.onAdLoadFailed(adUnitId, error)
                    SensorLog.getInstance().logAdLoad(adUnitId,"",BhtxsSUhq.iWEeLQMiKuGVJm,error.code,error.message?:"")
                    SensorLog.getInstance().trackAdLoadFailed(
                        adUnitId,
                        "Rewarded Ads",
                        error.message?:"",
                        error.code.toString(),
                        error.mediatedNetworkErrorMessage,
                        UUID.randomUUID().toString(),
                        retryCount.toString()
                    )
                    if (retryCount==0||retryCount==1)
                        TaskManager.delayTask(3000L) {
                            createRewardedVideo_B(activity, position,layerId,layerName,groupId,groupName,bookId,bookName,
                                chapterId,chapterNumber,chapterName,playSource,playSourceName,true,2)
                        }
                }

                @RequiresApi(Build.VERSION_CODES.O)
                override fun onAdLoaded(ad: MaxAd) {
                    // Revenue and load time stored here feed chooseAndShow, the getWinning methods
                    // and the staleness check in preloadAds.
                    loadingB = false
                    revenueB = ad.revenue
                    networkNameB =ad.networkName ?: ""
                    XlogUtils.d("AppLovin", "onAdLoaded")
                    listener?.onAdLoaded(ad)
                    timeB=System.currentTimeMillis()

                    SensorLog.getInstance().logAdLoad(ad.adUnitId ?: "",ad.networkName?:"","success",0,"")
                    SensorLog.getInstance().trackAdLoaded(
                        "Rewarded Ads",
                        "${ad.size?.height} * ${ad.size?.width}",
                        ad.adUnitId?:"",
                        ad.networkName?:"",
                        positionB?.position ?: "",
                        ad.revenue,
                        ad.revenuePrecision?:"",
                        ad.requestLatencyMillis,
                        ad.dspName?:"",
                        ad.dspId?:"",
                        layerIdB?:"",
                        layerNameB?:"",
                        groupIdB?:"",
                        groupNameB?:"",
                        UUID.randomUUID().toString(),
                        retryCount.toString()
                    )
                }

                override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                    loadingB = false
                    displayingB=false
                    // Makes the later onAdHidden skip the "unfinish" log for this ad.
                    rewarded = true
                    XlogUtils.d("AppLovin", "onUserRewarded placement=${ad.placement};networkPlacement=${ad.networkPlacement};networkName=${ad.networkName};${reward.amount}" )
                    listener?.onUserRewarded(ad, reward)
                    SensorLog.getInstance().logAdReward(
                        ad.adUnitId ?: "",
                        ad.networkName?:"",
                        "success",
                        0,
                        "",
                        ad.placement?:""
                    )
                    SensorLog.getInstance().trackUserRewarded (
                        "Rewarded Ads",
                        "${ad.size?.height} * ${ad.size?.width}",
                        ad.adUnitId?:"",
                        ad.networkName?:"",
                        ad.placement?:"",
                        ad.revenue,
                        ad.revenuePrecision?:"",
                        ad.requestLatencyMillis,
                        ad.dspName?:"",
                        ad.dspId?:"",
                        layerIdB?:"",
                        layerNameB?:"",
                        groupIdB?:"",
                        groupNameB?:"",
                        bookIdB?:"",
                        bookNameB?:"",
                        chapterIdB?:"",
                        chapterNameB?:"",
                        chapterNumberB?:"",
                        UUID.randomUUID().toString(),
                        retryCount.toString(),
                    )
                }
            })
        }
        XlogUtils.d("AppLovin", "startLoadAd_B")
        networkNameB =""
        rewardedAdA?.loadAd()
        SensorLog.getInstance().logAdRequest (
            adUnitIdB?:""
        )
        SensorLog.getInstance().trackAdRequest("Rewarded Ads",adUnitIdB?:"", UUID.randomUUID().toString(),retryCount.toString())
    }

    /**
     * Picks the slot whose last load reported the higher revenue. If revenues are equal, the slot
     * with the later load time wins, and if the times are also equal, slot A wins. For example,
     * revenueA 0.004 and revenueB 0.006 go to showAdB. Both at 0.005 with timeA 2000 and timeB
     * 1500 go to showAdA. The chosen show method can still fall back to the other slot's ad.
     */
    fun chooseAndShow(
        position: AdPosition?,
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
        playSourceName: String?
        ){
            if (revenueA > revenueB){
                showAdA(position,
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
                    playSourceName
                    )
            }else if (revenueA < revenueB){
                showAdB(position,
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
                    playSourceName
                    )
            }else{
                // Equal revenue includes the case where neither slot has loaded yet and both are
                // 0.0. The load times then decide.
                if (timeA>timeB){
                    showAdA(position,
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
                        playSourceName
                        )
                }else if (timeA<timeB){
                    showAdB(position,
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
                        playSourceName
                        )
                }else{
                    showAdA(position,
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
                        playSourceName
                        )
                }
            }
    }

    /**
     * Stores the context in the B fields, then shows the adUnitIdB ad (rewardedAdA) if it is
     * ready. Otherwise it shows the adUnitIdA ad (rewardedAdB) if that one is ready. If neither is
     * ready, nothing is shown and no listener call is made here. On the fallback path, that ad's
     * listener reports the A context fields, which this method does not update.
     */
    fun showAdB(
        position: AdPosition?,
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
        playSourceName: String?){
        positionB = position
       layerIdB = layerId ?: ""
       layerNameB = layerName ?: ""
       groupIdB = groupId ?: ""
       groupNameB = groupName ?: ""
       bookIdB = bookId ?: ""
       bookNameB = bookName ?: ""
       chapterIdB = chapterId ?: ""
       chapterNumberB = chapterNumber ?: ""
       chapterNameB = chapterName ?: ""
       playSourceB = playSource ?: ""
       playSourceNameB = playSourceName ?: ""

        if (rewardedAdA == null || rewardedAdA?.isReady == false){
            if (rewardedAdB?.isReady == true){
                rewardedAdB?.showAd(position?.position)
            }
        }else{
            // showAd receives the position's placement string, or null when no position was given.
            rewardedAdA?.showAd(position?.position)
        }
    }
    /**
     * Stores the context in the A fields, then shows the adUnitIdA ad (rewardedAdB) if it is
     * ready, otherwise the adUnitIdB ad (rewardedAdA) if that one is ready. If neither is ready,
     * nothing happens. On the fallback path, that ad's listener reports the B context fields,
     * which stay unchanged here.
     */
    fun showAdA(
        position: AdPosition?,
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
        playSourceName: String?){
        positionA = position
        layerIdA = layerId ?: ""
        layerNameA = layerName ?: ""
        groupIdA = groupId ?: ""
        groupNameA = groupName ?: ""
        bookIdA = bookId ?: ""
        bookNameA = bookName ?: ""
        chapterIdA = chapterId ?: ""
        chapterNumberA = chapterNumber ?: ""
        chapterNameA = chapterName ?: ""
        playSourceA = playSource ?: ""
        playSourceNameA = playSourceName ?: ""

        if (rewardedAdB == null || rewardedAdB?.isReady == false){
            if (rewardedAdA?.isReady == true){
                rewardedAdA?.showAd(position?.position)
            }
        }else{
            rewardedAdB?.showAd(position?.position)
        }
    }

    /**
     * Public group and layer context with pass-through accessors. Callers may read or set these
     * values, but the create and show methods overwrite them.
     */
    var groupNameA: String? = ""
        set(value) {
            field = value
        }
        get() {
            return field
        }
    var groupNameB: String? = ""
        set(value) {
            field = value
        }
        get() {
            return field
        }
    var groupIdA: String? = ""
        set(value) {
            field = value
        }
        get() {
            return field
        }

    var groupIdB: String? = ""
        set(value) {
            field = value
        }
        get() {
            return field
        }

    var layerNameA: String? = ""
        set(value) {
            field = value
        }
        get() {
            return field
        }

    var layerNameB: String? = ""
        set(value) {
            field = value
        }
        get() {
            return field
        }
    var layerIdA: String? = ""
        set(value) {
            field = value
        }
        get() {
            return field
        }

    var layerIdB: String? = ""
        set(value) {
            field = value
        }
        get() {
            return field
        }

    /**
     * Uses the same order as chooseAndShow: higher revenue first, then the later load time, then
     * slot A. It returns the network name of the slot chooseAndShow would pick, which is empty
     * after that ad was hidden or while a new load is pending.
     */
    fun getWinningNetworkName():String{
        if (revenueA > revenueB){
            return networkNameA ?: ""
        }

        if (revenueA < revenueB){
            return networkNameB ?: ""
        }

        //revenueA == revenueB
        if (timeA>timeB){
            return networkNameA ?: ""
        }

        if (timeA<timeB){
            return networkNameB ?: ""
        }

        return networkNameA ?: ""
    }

    /**
     * Uses the same revenue, then load time, then A order and returns that slot's configured unit
     * id. Only stored revenue and time are compared, so the winning slot may have no ready ad.
     */
    fun getWinningAdUnitId():String{
        if (revenueA > revenueB){
            return adUnitIdA ?: ""
        }

        if (revenueA < revenueB){
            return adUnitIdB ?: ""
        }

        //revenueA == revenueB
        if (timeA>timeB){
            return adUnitIdA ?: ""
        }

        if (timeA<timeB){
            return adUnitIdB ?: ""
        }

        return adUnitIdA ?: ""
    }

    companion object{
        /**
         * Created on first access while holding a lock, then shared. The constructor stays public,
         * so separately created instances keep their own state.
         */
        val instance: AdMaxPlanBUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AdMaxPlanBUtils() }
    }

    /**
     * 直接展示激励视频广告
     */
    fun showRewardedAdDirect(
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
        listener: AdEventListener?
    ) {
        // Direct show with isDirectShow and isCoverParams always true. Here the position cannot be
        // null.
        showRewardedAd(
            activity,
            true,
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
            true,
            listener
        )
    }

}
