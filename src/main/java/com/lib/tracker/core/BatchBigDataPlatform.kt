/*
 * Sends analytics events and app-error records into three upload queues, all held by one singleton
 * instance. initSdk builds the realtime, nonrealtime and appError queues on an IO coroutine, each
 * from the remote JSON config or from built-in defaults, and attaches one shared UploadCallback to
 * each. The public track methods fill a parameter map from buildParams or buildDeviceMap.
 * sendReportData then converts that map to a JSONObject and queues it, with batch records going to
 * the nonrealtime queue and error records to the appError queue. Records sent before initSdk has
 * assigned a queue are not queued.
 */
package com.lib.tracker.core

import android.content.Context
import android.text.TextUtils
import executor.ApiExecutor
import com.dz.platform.hive.DownloadConfig as AnalyticsConfig
import config.AppConfig
import app.dramabox.AppState
import app.util3.JsonUtils
import com.dz.platform.hive.DzHiveReport
import com.google.gson.Gson
import com.lib.log.XlogUtils
import api.ApiConfig
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracker.PageTracker
import org.json.JSONObject
import app.pagename.PageNameMapper
import report.ReportFactory
import com.dz.platform.hive.DownloadConfig as UploadConfig
import appcontext.AppContextHolder
import settings.HostSettings

class BatchBigDataPlatform private constructor() : TrackerImpl() {

    /**
     * Assigned on the IO coroutine in initSdk and null until that has run; every use goes through
     * ?., so calls made earlier do nothing.
     */
    private var realtimeReport: DzHiveReport? = null
    private var nonRealtimeReport: DzHiveReport? = null
    private var firstReport: DzHiveReport? = null
    /**
     * One listener instance shared by all three queues.
     */
    private val uploadCallback = UploadCallback()

    companion object {
        // Lazy with SYNCHRONIZED creates the private-constructor object once, even when several
        // threads read instance for the first time together.
        val instance: BatchBigDataPlatform by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BatchBigDataPlatform()
        }
    }

    override fun init(context: Context) {
        super.init(context)
        // initSdk returns at once; the queues exist only after its coroutine finishes.
        initSdk()
    }

    /**
     * 初始化SDK
     */
    fun initSdk() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                XlogUtils.d(
                    "DbBatchTrack",
                     "大数据批量上报 初始化SDK"
                )
                // The null checks mean a later call to initSdk builds only the queues that are
                // still missing.
                if (realtimeReport == null) {
                    // Gson gives null for a missing config string, and every field read below then
                    // falls back to its default.
                    val batchConfig = Gson().fromJson(AppConfig.configJson, AnalyticsConfig::class.java)
                    // When the config carries a tag or url, the realtime and nonrealtime queues
                    // both take those same values; only the built-in tag names differ.
                    realtimeReport = ReportFactory.createReport(
                        (batchConfig?.tag?:null)?:"realtime",
                        batchConfig?.url ?: resolveReportUrl(),
                        createRealtimeConfig(batchConfig),
                        AppContextHolder.context
                    )
                    // Removing before adding keeps the shared callback registered once, even if
                    // this queue already held it.
                    realtimeReport?.removeListener(uploadCallback)
                    realtimeReport?.addListener(uploadCallback)
                }
                if (nonRealtimeReport == null) {
                    val batchConfig = Gson().fromJson(AppConfig.configJson, AnalyticsConfig::class.java)
                    nonRealtimeReport = ReportFactory.createReport(
                        (batchConfig?.tag?:null)?:"nonrealtime",
                        batchConfig?.url ?:resolveReportUrl(),
                        createNonRealtimeConfig(batchConfig),
                        AppContextHolder.context
                    )
                    nonRealtimeReport?.removeListener(uploadCallback)
                    nonRealtimeReport?.addListener(uploadCallback)
                }

                if (firstReport == null) {
                    // The error queue ignores the remote config and always uses the fixed defaults
                    // and its own URL.
                    firstReport = ReportFactory.createReport("appError", getAppErrorUrl(), createDefaultConfig(), AppContextHolder.context)
                    firstReport?.removeListener(uploadCallback)
                    firstReport?.addListener(uploadCallback)
                }
                XlogUtils.d(
                    "DbBatchTrack",
                    "批量上报大数据 初始化完成 ${realtimeReport?.tag} ${nonRealtimeReport?.tag}")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
    private fun getAppErrorUrl():String{
        // Any API host other than the two production ones (the host setting) takes the error log
        // itself, as ApiProvider.getBaseUrl sends metrics there.
        return if(isProductionHost()) "https://error-log.example/clientlog.php"
        else HostSettings.customHost() + "clientlog.php"
    }

    /**
     * The match is exact on the whole string, trailing slash included, so any other spelling of a
     * production base counts as a custom host.
     */
    private fun isProductionHost(): Boolean =
        ApiConfig.currentBaseUrl()=="https://api.example/" || ApiConfig.currentBaseUrl()=="https://api-pre.example/"
    /**
     * 创建默认的上报配置
     */
    private fun createDefaultConfig(): UploadConfig{
        // This config retries once, while the remote-driven configs fall back to 7 retries.
        return UploadConfig().apply {
            timeout = 1000
            retryCount = 1
            longTimeout = 120000
            cacheHours = 72
            batchSize = 1000
            type = "1"
        }
    }

    /**
     * 创建realtime的实时配置
     */
    private fun createRealtimeConfig(batchConfig: AnalyticsConfig?): UploadConfig{
        // Each field falls back separately, so a config with only timeout set still gets
        // retryCount 7, cacheHours 72 and so on; createNonRealtimeConfig applies the same
        // fallbacks.
        return UploadConfig().apply {
            timeout = batchConfig?.timeout ?: 1000
            retryCount = batchConfig?.retryCount ?: 7
            longTimeout = batchConfig?.longTimeout ?: 120000
            cacheHours = batchConfig?.cacheHours ?: 72
            batchSize = batchConfig?.batchSize ?: 1000
            type = batchConfig?.type ?: "1"
        }
    }

    /**
     * 创建nonrealtime的实时配置
     */
    private fun createNonRealtimeConfig(batchConfig: AnalyticsConfig?): UploadConfig{
        return UploadConfig().apply {
            timeout = batchConfig?.timeout ?: 1000
            retryCount = batchConfig?.retryCount ?: 7
            longTimeout = batchConfig?.longTimeout ?: 120000
            cacheHours = batchConfig?.cacheHours ?: 72
            batchSize = batchConfig?.batchSize?: 1000
            type = batchConfig?.type ?: "1"
        }
    }

    private fun resolveReportUrl(): String{
        // The production log URL is used when the API base is one of these two hosts. Any other
        // base (the host setting) takes the reports itself, as for the metrics.
        return if(isProductionHost()){
            "https://log.example/clientlog"
        }else{
            HostSettings.customHost() + "clientlog"
        }
    }

    /**
     * 发送记录到队列
     */
    private fun sendRealtime(data: JSONObject) {
        nonRealtimeReport?.addNewReport(data)
    }

    private fun sendAppError(data: JSONObject) {
        firstReport?.addNewReport(data)
    }

    private fun isReportReady(): Boolean {
        XlogUtils.d(
            "DbBatchTrack", "realtimeRepeater=${realtimeReport} nonRealtimeRepeater=${nonRealtimeReport}"
        )
        // The error queue is not part of this check.
        return realtimeReport != null && nonRealtimeReport != null
    }

    /**
     * 停止上报任务
     */
    private fun flushReports(eventKey: String) {
        // While either main queue is missing, nothing is cancelled, the error queue included.
        if (!isReportReady()) {
            return
        }
        // Matching is a substring test on the queue URL. With a custom host h/, the scene
        // "clientlog.php" matches only the error queue at h/clientlog.php, while "clientlog"
        // matches all three.
        if (realtimeReport?.urlOrEmpty?.contains(eventKey) == true) {
            realtimeReport?.cancelTimers()
        }
        if (nonRealtimeReport?.urlOrEmpty?.contains(eventKey) == true) {
            nonRealtimeReport?.cancelTimers()
        }
        if (firstReport?.urlOrEmpty?.contains(eventKey) == true) {
            firstReport?.cancelTimers()
        }
    }

    // 停止地址中包含该场景的上报任务
    override fun trackScene(scene: String) {
        flushReports(scene)
    }

    override fun registerProperties(properties: JSONObject?) {
        // The record goes to the error queue, with the properties under log_map and the event name
        // fixed to appError.
        val dataMap = JsonUtils.toMap(properties)
        val params = buildParams()
        params["tag"] = getPlatformIdValue()
        params["event"] = "appError"
        params["log_map"] = dataMap
        sendReportData(params,getPlatformIdValue(),ReportType.APPERROR)
    }

    override fun handleLaunchCount(count: Int) {
        // A new random app key is stored before the launch record's parameters are built.
        setAppKeyValue(createRandomId())
        XlogUtils.i("DbBatchTrack", "s-logStartup sm:$count")
        val params = buildParams()
        params["tag"] = getPlatformIdValue()
        // sm carries the caller's count; trackPageView passes 2 when it records a restart after a
        // long background stay.
        params["sm"] = count
        sendReport(params, getPlatformIdValue())
    }

    override fun track(event: String, props: JSONObject?) {
        XlogUtils.v("DbBatchTrack", "s-logEvent event:$event json:$props")
        val dataMap = JsonUtils.toMap(props)
        val params = buildParams()
        params["tag"] = getPlatformIdValue()
        params["event"] = event
        params["ext_map"] = dataMap

        sendReport(params, getPlatformIdValue())
    }

    override fun setEnabled(enabled: Boolean) {
        setEnabledValue(enabled)
    }

    override fun onSessionStart() {
        // The flag and time saved here are read by the next trackPageView, which then clears the
        // flag.
        isSessionStarted = true
        timestamp = System.currentTimeMillis()
    }

    override fun trackPageView(pageTagName: String, fromPush: Boolean) {
        // Example: with timestamp 1000 and a timeout of 30000, a page view at 31001 or later
        // records a restart; one at 31000 does not.
        if (isSessionStarted
            && System.currentTimeMillis() > timestamp + getTimeoutValue()
        ) {
            XlogUtils.i("DbBatchTrack", "应用在后台时间超过时限，重记启动")
            handleLaunchCount(2)
            trackPageJump("后台重新启动", pageTagName)
        }

        // Cleared on every page view, so only the first one after onSessionStart can trigger the
        // restart record.
        isSessionStarted = false
        // Pages opened from a push skip the mapped page record.
        if (!fromPush) {
            val source = PageNameMapper.map(pageTagName)
            trackReferrer(source)
        }
    }

    override fun trackNamedEvent(name: String, props: HashMap<String, Any?>?) {
        // Extra fields are added only when props is not null; a null map is sent as a null
        // ext_map.
        props?.apply {
            put("route_source", orEmpty(PageTracker.currentPage))
            put("currency_coins", AppConfig.currencyCoins)
            put("currency_bonus", AppConfig.currencyBonus)
        }

        XlogUtils.i("DbBatchTrack", "s-logPv ptype:$name map:$props")
        // The old page is read before setCurrentPage, so prev names the page being left and the
        // tracker then holds name.
        val oldPage = PageTracker.currentPage
        PageTracker.setCurrentPage(name)
        val params = buildParams()
        // This record is tagged with getAppIdValue, while the other records use
        // getPlatformIdValue.
        params["tag"] = getAppIdValue()
        params["prev"] = orEmpty(oldPage)
        params["ptype"] = "pageShow"
        params["ext_map"] = props

        sendReport(params, getAppIdValue())
    }

    private fun trackReferrer(source: String?) {
        // An empty or null mapping sends nothing; otherwise the mapped name serves as both the
        // page name and the from value.
        if (TextUtils.isEmpty(source)) return
        val props = hashMapOf<String, Any?>(
            "from" to source!!
        )
        trackNamedEvent(source!!, props)

    }

    override fun trackAdEvent(
        module: String,
        zone: String,
        adid: String,
        map: HashMap<String, Any?>
    ) {
        XlogUtils.i(
            "DbBatchTrack",
            "vs-logClick module:$module zone:$zone adid:$adid map:$map"
        )
        val params = buildParams()
        params["tag"] = getPlatformIdValue()
        params["module"] = module
        // zone 和 adid 上报为空字符串
        params["zone"] = ""
        params["adid"] = ""
        params["ext_map"] = map

        sendReport(params, getPlatformIdValue())

    }

    override fun trackPageJump(startType: String, targetPage: String) {
        // Flags are sent as strings, 1 for true and 2 for false.
        val isFirstLaunch = if (AppState.isFirstLaunch) 1 else 2
        val isFgInstall = if (AppState.isFgInstall) 1 else 2
        val props = HashMap<String, Any>()
        props["is_first"] = "$isFirstLaunch"
        props["fg_install"] = "$isFgInstall"
        props["start_type"] = startType
        props["target_page"] = targetPage

        logKeyContentAsync("launch", "enter", props)
    }

    private fun logKeyContentAsync(key: String, subKey: String, contentMap: HashMap<String, Any>?) {
        // The key record is built and queued on ApiExecutor instead of the calling thread.
        ApiExecutor.execute {
            logKeyContent(key, subKey, contentMap)
        }
    }
    /**
     * 用户关键流程行为埋点（记录用户在关键路径上的操作状态）,例如: 冷启流程 key:launch & subKey:enter
     */
    private fun logKeyContent(key: String, subKey: String, contentMap: HashMap<String, Any>?) {
        // Key records start from buildDeviceMap rather than buildParams; content is left out
        // entirely when contentMap is null.
        val params = buildDeviceMap()
        params["key"] = key
        params["sub_key"] = subKey
        params["tag"] = getPlatformIdValue()
        if (contentMap != null) {
            params["content"] = contentMap
        }
        XlogUtils.i("DbBatchTrack", "logKeyContent :$params")
        sendReport(params, getPlatformIdValue())
    }

    /**
     * 统一的DB上报方法
     */
    private fun sendReport(params: HashMap<String, Any?>, appId: Int,type: ReportType=ReportType.BATCH) {
        sendReportData(params,appId,type)

    }

    private fun sendReportData(params: HashMap<String, Any?>, appId: Int,type: ReportType){
        try {
            val gson = Gson()
            // The map goes through Gson to a string and back to a JSONObject, so nested maps
            // become nested JSON objects; any exception here is logged and the record is dropped.
            val json: String = gson.toJson(params)
            when(type){
                ReportType.BATCH->{
                    sendRealtime(JSONObject(json))
                }
                ReportType.APPERROR->{
                    XlogUtils.d("DbBatchTrack", "应用错误上报数据: $json")
                    sendAppError(JSONObject(json))
                }
            }

        } catch (e: Exception) {
            XlogUtils.e(e)
        }
    }
}
