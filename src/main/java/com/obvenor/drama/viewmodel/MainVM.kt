package com.obvenor.drama.viewmodel

import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.play.core.grouping.service.GroupingApiException
import com.google.firebase.messaging.FirebaseMessaging
import com.lib.data.AdSetItemList
import com.lib.data.ChapterList
import com.lib.data.ConfigBean
import com.lib.data.LogBackConfVo
import com.lib.data.NativeAdInfo
import com.lib.data.download.DownloadModel
import com.lib.data.download.State
import com.lib.log.XlogUtils
import com.lib.push.model.NotificationBean
import com.lib.recharge.billing.BillingClientLifecycle
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.service.AttributionOpenBookWorker
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.utils.CMPHelper
import com.obvenor.drama.utils.ad.AdHelper
import com.obvenor.drama.utils.ad.rtb.RtbHelper
import com.obvenor.drama.utils.ad.tapjoy.TapjoyHelper
import ads2.AdManager
import ads.AdSpec
import appcontext.AppContextHolder
import grouping.GroupingClientFactory
import locator.ServiceLocator
import settings.AppSettings
import app.dramabox.AppState
import session.SessionService
import tracking.LaunchReporter
import app.util3.ClipboardHelper
import app.util3.DeepLinkHandler
import app.util3.DeviceInfo
import app.util3.NotificationHelper
import util.StringUtils
import kotlinx.coroutines.Dispatchers
import resource.Resource
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import kotlin.coroutines.resume

/**
 * isHandleInitAd, isHandleGoogleReferrerJob and schemeLaunched live on this instance, so a new
 * instance repeats the work they guard.
 */
class MainVM(private val billingClientLifecycle: BillingClientLifecycle) : BaseViewModel() {

    /**
     * The locator may return null, so primary and secondary are nullable and are used with ?.
     */
    private val sessionService by lazy { ServiceLocator.get(SessionService::class.java) }

    /** secondary */
    private val secondaryService by lazy { sessionService?.secondary }

    /** primary */
    private val primaryService by lazy { sessionService?.primary }

    /** Start bootstrap */
    fun startBootstrap(callback: (Boolean) -> Unit) {
        launchUI { startBootStrap(callback) }
    }

    private var schemeLaunched = false


    fun isSchemeLaunched() = schemeLaunched

    fun reportUserEverLoginInfo() = launchUI { userEverLoginInfo() }

    fun reportSubFlag() = launchUI { subFlag() }

    fun reportSubList() = launchUI { fetchReportSubList() }

    private val booleanLiveData = MutableLiveData<Boolean>()
    private val intLiveData = MutableLiveData<Int>()
    private val chapterLiveData = MutableLiveData<ChapterList>()


    fun getChapterLiveData(): MutableLiveData<ChapterList> {
        return chapterLiveData
    }

    fun getBooleanLiveData(): MutableLiveData<Boolean> {
        return booleanLiveData
    }

    fun getIntLiveData(): MutableLiveData<Int> {
        return intLiveData
    }

    private var isHandleInitAd = false
    private var isHandleGoogleReferrerJob = false
    var launchFrom: String? = null

    /**
     * Posting to the decor view delays the clipboard read until the window is up, since Android
     * limits clipboard access for apps without window focus. When reading is disabled, an empty
     * string is sent instead.
     */
    fun onActivityWindowReady(activity: BaseActivity<*, *>) {
        activity.window.decorView.post {
            val clipText = if (AppSettings.isClipboardReadEnabled()) {
                ClipboardHelper.getClipboardText(AppContextHolder.app)
            } else {
                ""
            }
            AttributionOpenBookWorker.enqueue(AppContextHolder.app, "LP_AT", clipText, true)
        }
    }

    /**
     * schemeLaunched becomes true only when the URI scheme matches the deeplink_scheme_key
     * resource, and nothing here resets it. The handler always receives the URI, even when the
     * scheme does not match.
     */
    fun handleDeepLinkIntent(intent: Intent?, activity: MainActivity?) {
        if (intent == null || activity == null) {
            return
        }

        intent.data?.let { data ->
            if (activity.getString(R.string.deeplink_scheme_key) == data.scheme) {
                schemeLaunched = true
            }
        }
        DeepLinkHandler.handle(activity, intent.data, !AppSettings.isDebug())
    }

    /**
     * 配置接口
     */
    fun loadConfig(activity: MainActivity) {
        AppSettings.setTabIndex(20)
        val weakReference = WeakReference<MainActivity>(activity)
        CMPHelper.loadConsentForm(weakReference.get())
        launchUI { getConfig(activity) }
    }

    fun startRewardAdLooper(activity: BaseActivity<*, *>, advertTimes: Long) {
        launchUI { com.obvenor.drama.viewmodel.startRewardAdLooper(activity, advertTimes) }
    }

    fun startNativeAdLooper(nativeTimes: Long) {
        launchUI { nativeAdLooper(nativeTimes) }
    }

    /**
     * RTB setup runs once per RtbHelper, guarded by isInitialized. Its items are registered and
     * the prefetch is awaited before anything else, so this function suspends until the prefetch
     * ends. Ad set items are applied only once per instance. An empty or null list leaves
     * isHandleInitAd false, so a later config can still initialise ads.
     */
    suspend fun handleAdInit(activity: MainActivity, configBean: ConfigBean) {
        val adSetItemList: List<AdSetItemList>? = configBean.adSetItemList
        val rtbItemList = configBean.rtbItemList
        if (!rtbItemList.isNullOrEmpty() && !RtbHelper.getInstance().isInitialized()) {
            RtbHelper.getInstance().initialize()
            configBean.rtbItemList?.forEach {
                AdHelper.setAdItem(it)
            }
            AdHelper.awaitRtbPrefetch()
        }

        val scoreWallItemList = configBean.scoreWallItemList

        if (!scoreWallItemList.isNullOrEmpty()) {
            // Only the first score wall item with a non-empty unit id at position 28 is used, and
            // the loop stops there.
            for (adSetItemList1 in scoreWallItemList) {
                if (!adSetItemList1.advertisingUnitId.isNullOrEmpty()) {
                    if (28 == adSetItemList1.position) {
                        TapjoyHelper.getInstance().setAdItem(adSetItemList1)
                        TapjoyHelper.getInstance().connect(true)
                        break
                    }
                }
            }
        }

        XlogUtils.log("AdHelper", "isHandleInitAd=$isHandleInitAd")
        if (!adSetItemList.isNullOrEmpty() && !isHandleInitAd) {
            adSetItemList.forEach {
                if (!it.advertisingUnitId.isNullOrEmpty()) {
                    if (23 == it.position) {
                        // A null advertPlatFormType is passed as 1.
                        AdHelper.applyAdSetItem(it, configBean.advertPlatFormType ?: 1)
                    } else if (27 == it.position) {
                        val item = NativeAdInfo()
                        item.adId = it.advertisingUnitId
                        item.layerId = it.layerId.orEmpty()
                        item.layerName = it.layerName.orEmpty()
                        item.groupId = it.groupId.orEmpty()
                        item.groupName = it.groupName.orEmpty()
                        AdManager.addAd(item)
                    } else if (29 == it.position) {
                        AdSpec.addSpec(it)
                    }
                }
            }

            AdHelper.initAdSdk(activity, this.viewModelScope)

            //广告循环播放
            if (configBean.advertTimes > 0L) {
                startRewardAdLooper(activity, advertTimes = configBean.advertTimes)
            }
            // The native looper runs only for nativeType 1 with a positive nativeTimes. A null
            // nativeTimes counts as 0 and skips it.
            if (configBean.nativeType == 1 && (configBean.nativeTimes ?: 0L) > 0L) {
                startNativeAdLooper(nativeTimes = configBean.nativeTimes ?: 30L)
            }

            // The flag is set after the loopers start, so a repeated call does not register the
            // ads again or start a second looper.
            isHandleInitAd = true
        }
    }

    /**
     * Only the first call on this instance fetches the referrer. Later calls re-report the stored
     * value and do nothing when it is empty. The job flag is set before the fetch finishes, so a
     * second call made while the fetch is still running reads the cleared, empty value and
     * returns.
     */
    fun requestGoogleReferrer() {
        if (!isHandleGoogleReferrerJob) {
            // The stored referrer is cleared first, so a value saved by an earlier run is never
            // re-reported by later calls on this instance.
            AppSettings.setGoogleReferrer("")
            try {
                isHandleGoogleReferrerJob = true
                launchWith(Dispatchers.IO) {
                    val originGoogleReferrer = fetchInstallReferrer()
                    if (!originGoogleReferrer.isNullOrEmpty()) {
                        AppSettings.setGoogleReferrer(originGoogleReferrer)
                        AttributionOpenBookWorker.enqueue(
                            AppContextHolder.app,
                            "GOOGLE_REFERER",
                            originGoogleReferrer,
                            true
                        )
                    }
                }
            } catch (e: Exception) {
                XlogUtils.log(e)
            }
        } else {
            val originGoogleReferrer = AppSettings.getGoogleReferrer()
            if (TextUtils.isEmpty(originGoogleReferrer)) {
                return
            }
            AttributionOpenBookWorker.enqueue(
                AppContextHolder.app,
                "GOOGLE_REFERER",
                originGoogleReferrer,
                true
            )
        }
    }

    /**
     * Suspends until the Play install referrer service answers. OK resumes with the referrer
     * string, while any other code or a disconnect resumes with an empty string.
     * Each of these branches ends the connection after resuming.
     */
    suspend fun fetchInstallReferrer(): String? {
        return suspendCancellableCoroutine<String?> { continuation ->
            val referrerClient = InstallReferrerClient.newBuilder(AppContextHolder.app).build()

            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    // The referrer lookup and the resume run on the IO dispatcher, not on the
                    // listener's callback thread.
                    launchWith(Dispatchers.IO) {
                        when (responseCode) {
                            InstallReferrerClient.InstallReferrerResponse.OK -> {
                                val response: ReferrerDetails = referrerClient.installReferrer
                                continuation.resume(response.installReferrer)
                                referrerClient.endConnection()
                            }

                            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                                continuation.resume("")
                                referrerClient.endConnection()
                            }

                            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                                continuation.resume("")
                                referrerClient.endConnection()
                            }

                            else -> {
                                continuation.resume("")
                                referrerClient.endConnection()
                            }
                        }
                    }
                }

                override fun onInstallReferrerServiceDisconnected() {
                    if (continuation.isActive) {
                        continuation.resume("")
                    }
                    referrerClient.endConnection()
                }
            })

            // If the waiting coroutine is cancelled before an answer arrives, the connection is
            // still closed here.
            continuation.invokeOnCancellation {
                referrerClient.endConnection()
            }
        }
    }

    /**
     * 订阅Origin的topic *topic_android_origin*
     */
    fun subscribeOriginTopic() {
        if (!AppSettings.isOriginTopicSubscribed()) {
            subscribeTopic("topic_android_origin")
        }

        if (AppSettings.isChannelTopicFlag()) {
            return
        }


        if (AppSettings.isOriginTopicFlag()) {
            return
        }

        try {
            FirebaseMessaging.getInstance()
                .subscribeToTopic("topic_android_origin")
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        AppSettings.setOriginTopicFlag(true)
                        XlogUtils.log("订阅Origin Topic成功！")
                    } else {
                        XlogUtils.log("订阅Origin Topic失败！")
                    }
                }
        } catch (e: Exception) {
            XlogUtils.log(e)
        }
    }

    /**
     * The region part is the channel code from DeviceInfo.
     */
    fun subscribeTopic(topicProfix: String) {
        subscribeRegionTopic(DeviceInfo.channelCode, topicProfix)
    }

    /**
     * Subscribes to "<topicKey>_<region>". For example, "topic_all" with region "US" gives
     * "topic_all_US". A null or empty region subscribes to nothing. On success, only the four keys
     * below record a flag; any other key is only logged.
     */
    fun subscribeRegionTopic(region: String?, topicKey: String) {
        if (TextUtils.isEmpty(region)) {
            return
        }
        val sb = StringBuilder(topicKey)
            .append("_")
            .append(region)
        FirebaseMessaging.getInstance()
            .subscribeToTopic(sb.toString())
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    when (topicKey) {
                        "topic_android_origin" -> AppSettings.setOriginRegionTopicFlag(true)
                        "topic_all" -> AppSettings.setAllRegionTopicFlag(true)
                        "topic_android" -> AppSettings.setAndroidRegionTopicFlag(true)
                        "topic_android_promote" -> AppSettings.setPromoteRegionTopicFlag(true)
                    }
                    XlogUtils.log("$topicKey timeZone Topic订阅成功！")
                } else {
                    XlogUtils.log("$topicKey timeZone Topic订阅失败！")
                }
            }

    }

    /**
     * 订阅topic *topic_android_promote*，并取消订阅 *topic_android_origin*
     */
    fun subscribePromoteTopic() {
        if (!AppSettings.isPromoteTopicSubscribed()) {
            subscribeTopic("topic_android_promote")
        }
        if (!AppSettings.isOriginTopicSubscribed()) {
            subscribeTopic("topic_android_origin")
        }

        if (AppSettings.isChannelTopicFlag()) {
            return
        }

        FirebaseMessaging.getInstance()
            .subscribeToTopic("topic_android_promote")
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    AppSettings.setChannelTopicFlag(true)
                    XlogUtils.log("订阅Channel Topic成功！")
                } else {
                    XlogUtils.log("订阅Channel Topic失败！")
                }
            }


        FirebaseMessaging.getInstance()
            .unsubscribeFromTopic("topic_android_origin")
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    AppSettings.setOriginTopicFlag(false)
                    XlogUtils.log("取消订阅Origin Topic成功！")
                } else {
                    XlogUtils.log("取消订阅Origin Topic失败！")
                }
            }
    }

    /**
     * Plain topics are gated by the *Subscribed checks and region topics by the *Flag checks. Each
     * request is repeated on every call until its check turns true.
     */
    fun subscribeDefaultTopics() {
        if (!AppSettings.isAllTopicSubscribed()) {
            FirebaseMessaging.getInstance()
                .subscribeToTopic("topic_all")
                .addOnCompleteListener {
                }
        }

        if (!AppSettings.isAndroidTopicSubscribed()) {
            FirebaseMessaging.getInstance()
                .subscribeToTopic("topic_android")
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        AppSettings.setAndroidTopicFlag(true)
                        XlogUtils.log("订阅Android Topic成功！")
                    } else {
                        XlogUtils.log("订阅Android Topic失败！")
                    }
                }
        }

        if (!AppSettings.isAllTopicFlag()) {
            subscribeTopic("topic_all")
        }

        if (!AppSettings.isAndroidTopicFlag()) {
            subscribeTopic("topic_android")
        }
    }

    fun logoutUser(type: Int, fromPath: String) {
        launchUI { logout(fromPath, type) }
    }


    /**
     * On success, the "token" entry of the result bundle is uploaded. On failure, nothing is
     * uploaded.
     */
    fun bindPersona(persona: String, windowToken: IBinder) {
        val groupingClient = GroupingClientFactory.create(AppContextHolder.app)
        groupingClient.requestToken(persona, windowToken).addOnCompleteListener { taskObj ->
            if (taskObj.isSuccessful) {
                val token = taskObj.result.getString("token")
                launchUI { sendGooglePlayTokenRequest(token) }
            } else {
                val exception = taskObj.exception
                if (exception is GroupingApiException) {
                    exception.errorCode
                }
            }
        }

    }

    fun loginUser(
        token: String,
        userName: String,
        cover: String,
        googleRegion: Int,
        email: String,
        nickname: String?,
        gender: String?
    ) {
        launchUI {
            login(token, userName, cover, googleRegion, email, nickname, gender)
        }
    }


    /**
     * Downloads are read on IO, and only SUCCEED entries are passed on. A null download list
     * passes null rather than an empty list. The chapter result goes to chapterLiveData, which is
     * set to null on error.
     */
    fun loadDetail(bookId: String, tabNum: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val downloads: List<DownloadModel>? = primaryService?.getDownloads(bookId)
            val modelList: ArrayList<DownloadModel>? = if (downloads != null) {
                val arrayList = ArrayList<DownloadModel>()
                downloads.forEach {
                    if (it.state == State.SUCCEED) {
                        arrayList.add(it)
                    }
                }
                arrayList
            } else {
                null
            }

            withContext(Dispatchers.Main) {
                getChapterById(bookId, tabNum, 0, 0, true, null, modelList, callback = {
                    chapterLiveData.value = it
                }, callError = {
                    chapterLiveData.value = null
                })
            }
        }
    }

    /**
     * Requests the chapter list of [bookId]; [callback] gets it on success, [callError] is called
     * on failure. Loading results are skipped.
     */
    private suspend fun getChapterById(
        bookId: String, tabNum: Int, index: Int, chapterId: Long, isFirst: Boolean,
        chapterList: ChapterList?, downloads: List<DownloadModel>?,
        callback: (ChapterList?) -> Unit, callError: () -> Unit
    ) {
        RequestApiLib.getInstance().getChapterList(bookId).collect { result ->
            when (result) {
                is Resource.Success -> callback(result.data)
                is Resource.Failure -> callError()
                else -> {}
            }
        }
    }

    /**
     * runCatching swallows any billing failure so that the UI coroutine does not fail.
     */
    fun showInAppMessages(activity: MainActivity) {
        launchUI {
            runCatching {
                billingClientLifecycle.showInAppMessaging(activity)
            }
        }
    }

    fun getBillingCountry() {
        launchUI {
            runCatching {
                billingClientLifecycle.getBillingConfig()
            }
        }
    }

    fun uploadLog(log: LogBackConfVo) {
        TaskManager.ioTask { com.obvenor.drama.viewmodel.uploadLog(log) }
    }

    /**
     * A non-empty launchFrom property overrides the argument. A "桌面启动" launch whose intent has no
     * sourceBounds is reported as "三方app唤起", because launcher taps normally set sourceBounds.
     * Nothing is reported when fcmKey is null.
     */
    fun trackLaunch(launchFrom: String, intent: Intent, fcmKey: String?) {
        var fromType = ""
        if (!TextUtils.isEmpty(this.launchFrom)) {
            if (this.launchFrom != null) {
                fromType = this.launchFrom.toString()
            }
        } else {
            fromType = launchFrom
            if ("桌面启动" == fromType) {
                if (null == intent.sourceBounds) {
                    fromType = "三方app唤起"
                }
            }
        }
        if (fcmKey != null) {
            ServiceLocator.get(LaunchReporter::class.java)?.trackLaunch(fromType, fcmKey)
        }
    }

    /**
     * 处理推送选项统计
     */
    fun reportPushOpen(pushType: Int) {
        // The push permission state is sent as 1 when enabled and 0 otherwise.
        var pushEnable = 0
        if (AppState.isPushEnabled()) {
            pushEnable = 1
        }
        launchUI { pushOpen(pushType, pushEnable) }
    }

    /**
     * 设置绑定pushId to server & push gender
     */
    fun bindPushIdAndGender() {
        // Nothing is bound when the push id is blank or the stored gender is empty.
        val pushId = AppSettings.getPushId()
        if (StringUtils.isBlankOrNull(pushId)) {
            return
        }
        val gender = AppSettings.getGender()
        if (TextUtils.isEmpty(gender)) {
            return
        }
        launchUI { RequestApiLib.getInstance().bindPushId(pushId, gender).collect {} }
    }

    /**
     * Every flag below is false, and every field null, when customPushInfo is null. pushType 2
     * maps to "倒计时", 0 to "system", and anything else to "customize". countDownType "POINTS" maps
     * to "积分", "NEXT_SIGN" to "金币", other values to "无", and null stays null.
     */
    fun trackNotificationReceived(notificationBean: NotificationBean) {
        val sensorLog = SensorLog.getInstance()
        sensorLog.pushReceive(
            notificationBean.parentId ?: "",
            notificationBean.actionType ?: "",
            notificationBean.notiTitle ?: "",
            notificationBean.content ?: "",
            notificationBean.action ?: "",
            notificationBean.userType.toString(),
            notificationBean.userSetName ?: "",
            if (notificationBean.customPushInfo != null) {
                notificationBean.customPushInfo.floatNotify == 1 && NotificationHelper.canUseFullScreenIntent()
            } else {
                false
            },
            if (null != notificationBean.customPushInfo) {
                when (notificationBean.customPushInfo.pushType) {
                    2 -> "倒计时"
                    0 -> "system"
                    else -> "customize"
                }
            } else null,
            if (null != notificationBean.customPushInfo) {
                val imageType = notificationBean.customPushInfo.imgType
                // This is true only for a non-null imgType other than "NO_IMG" together with a
                // non-empty imgUrl.
                imageType != null && imageType != "NO_IMG" && notificationBean.customPushInfo.imgUrl.isNotEmpty()
            } else {
                false
            },
            if (notificationBean.customPushInfo != null && notificationBean.customPushInfo.actionButtonType == 1) {
                // This is true only for actionButtonType 1 with non-empty button content.
                notificationBean.customPushInfo.actionButtonContent.isNotEmpty()
            } else {
                false
            },
            if (null != notificationBean.customPushInfo) {
                val contentDiv = notificationBean.customPushInfo.contentDiv
                contentDiv != null && contentDiv == "SHOW" && notificationBean.customPushInfo.divContext.isNotEmpty()
            } else {
                false
            },
            notificationBean.customPushInfo?.bookId,
            notificationBean.customPushInfo?.bookName,
            notificationBean.customPushInfo?.sendType,
            notificationBean.customPushInfo?.sendTiming,
            notificationBean.customPushInfo?.contentType,
            notificationBean.customPushInfo?.textTag,
            notificationBean.customPushInfo?.groupId,
            notificationBean.customPushInfo?.groupName,
            if (null != notificationBean.customPushInfo?.countDownType) {
                when (notificationBean.customPushInfo.countDownType) {
                    "POINTS" -> "积分"
                    "NEXT_SIGN" -> "金币"
                    else -> "无"
                }
            } else {
                null
            }
        )
    }
}
