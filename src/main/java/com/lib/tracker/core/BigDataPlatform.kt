/*
 * Collects analytics events, turns each into a JSON string and uploads it over HTTP from a small
 * pool of background workers. Public entry points such as logStartup, onClick, track, trackPage
 * and logKeyContent hand work to the main-thread handler or to TaskExecutor. The companion helpers
 * that then run build a parameter map from UserPrefs, AppUtils and related helpers and pass it to
 * enqueue. enqueue serialises the map, makes sure the LogQueue workers are running and puts a
 * LogEntry on a priority queue that the workers drain with one form POST each. The companion's
 * sessionId and online flag, plus TrackManager's current page, are the state shared across these
 * calls.
 */
package com.lib.tracker.core

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.google.gson.Gson
import com.lib.log.XlogUtils
import com.obvenor.drama.utils.AppUtils
import app.host.HostConfig
import executor.TaskExecutor
import ij.ekHj.tPpR
import java.io.IOException
import java.util.UUID
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import o7.XRxe.CalfFYbn
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import page.PageNames
import prefs.LaunchState
import prefs.UserPrefs
import session.SessionInfo
import tracking.TrackManager
import util.JsonMapper
import app.util3.LanguageUtils
import util.NetworkMonitor
import util.NumberUtils
import util.TimeFormatter

/**
 * A single shared instance is reached through instance; the foreground and background flags below
 * assume onEnterBackground and onPageResume are called in lifecycle order.
 */
class BigDataPlatform : TrackerPlatform {

    /**
     * Startup, click, custom-event and page-show builders are posted here, so their map building
     * and their TrackManager page bookkeeping all run on the main thread in posting order.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val logQueue = LogQueue()
    /**
     * Set by onEnterBackground and read by onPageResume to measure how long the app stayed hidden.
     */
    private var backgroundTime: Long = 0L
    private var inBackground: Boolean = false
    /**
     * Shared by all three workers; each upload is a blocking execute call, so these timeouts cap
     * how long one worker can stall on one entry.
     */
    private val httpClient = OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * Writes the companion-level flag, so creating an instance resets the upload host choice for
     * every worker to the stored environment setting.
     */
    init {
        online = UserPrefs.isOnlineEnv()
    }

    companion object {
        /**
         * Replaced with a new random UUID on each startup event; buildCommonParams sends it as an
         * empty string until the first startup has run.
         */
        var sessionId: String? = null

        /**
         * Wraps a custom event name and its extra map into the common parameters and queues it
         * under type 503.
         */
        private fun postTrackEvent(
            event: String,
            map: HashMap<String, Any?>,
            platform: BigDataPlatform
         ) {
            val params = buildCommonParams()
             params["tag"] = 503
            params["event"] = event
            params["ext_map"] = map
             platform.enqueue(params, 503)
        }

        /**
         * Key-content records use the smaller buildBaseParams set rather than buildCommonParams,
         * and their type 506 sends them to their own upload address.
         */
        private fun postKeyContent(
            platform: BigDataPlatform,
            key: String?,
            subKey: String?,
            content: HashMap<String, Any?>?
        ) {
            val map = platform.buildBaseParams()
            map["key"] = key
            map["sub_key"] = subKey
            map["tag"] = 506
            // With a null content the key is simply absent from the JSON, not written as null.
            if (content != null) {
                map["content"] = content
            }
            XlogUtils.info("DbTrack", "logKeyContent :$map")
            platform.enqueue(map, 506)
        }


        /**
         * Chooses between the production and staging base upload addresses; setOnline and the
         * instance initializer overwrite it.
         */
        private var online: Boolean = true


        val instance: BigDataPlatform by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BigDataPlatform() }

        /**
         * Runs on the main thread by way of logStartup.
         */
        private fun postStartup(
            platform: BigDataPlatform,
            sm: Int
        ) {
            // The new id is assigned before buildCommonParams runs, so the startup event itself
            // and every later event carry the new session.
            sessionId = platform.generateSessionId()
            XlogUtils.info("DbTrack","s-logStartup sm:$sm")
            val params = buildCommonParams()
            params["tag"] = 500
            params["sm"] = sm
            platform.enqueue(params, 500)
        }

        /**
         * The zone and adid passed to onClick are only logged there; the queued event always sends
         * them as empty strings.
         */
        private fun postClick(
            module: String,
            map: HashMap<String, Any>,
            platform: BigDataPlatform
        ) {
            val params = buildCommonParams()
            params["tag"] = 502
            params["module"] = module
            params["zone"] = ""
            params["adid"] = ""
            params["ext_map"] = map
            platform.enqueue(params, 502)
        }

        /**
         * The caller's map is modified in place before it is attached as ext_map.
         */
        private fun postPageShow(
            map: HashMap<String, Any?>?,
            ptype: String,
            platform: BigDataPlatform
        ) {
            if (map != null) {
                // Read before setCurrentPage below, so route_source holds the previous page: if
                // the current page is "home" and trackPage("detail") runs, route_source and prev
                // are both "home" and the current page becomes "detail".
                map["route_source"] = emptyIfNull(TrackManager.getCurrentPage())
                val dmsWaPub = UserPrefs
                map["currency_coins"] = dmsWaPub.getCoins()
                map["currency_bonus"] = dmsWaPub.getBonus()
            }
            XlogUtils.info("DbTrack","s-logPv ptype:$ptype map:$map")
            val dmsDramaPub = TrackManager
            val prevPage: String? = dmsDramaPub.getCurrentPage()
            dmsDramaPub.setCurrentPage(ptype)
            val params = buildCommonParams()
            params["tag"] = 501
            params["prev"] = emptyIfNull(prevPage)
            params["ptype"] = "pageShow"
            params["ext_map"] = map
            platform.enqueue(params, 501)
        }

        /**
         * Builds a new map on every call from the current user, channel, device, install and
         * session values, and nests buildPubMap's output under "pubmap".
         */
        fun buildCommonParams(): HashMap<String, Any?> {
            val map = HashMap<String, Any?>()
            map["app"] = "ANDROID"
            val client = UserPrefs
            val tempConfigPb = client
            map["uid"] = emptyIfNull(tempConfigPb.getUid())
            map["chid"] = emptyIfNull(
                AppUtils.getChannelCode()
            )
            map["chid_time"] = TimeFormatter.format(tempConfigPb.getChidTime())
            map["mbid"] = tempConfigPb.getMbid()
            map["mchid"] = tempConfigPb.getMchid()
            map["mchid_time"] =
                TimeFormatter.format(tempConfigPb.getMchidTime())
            map["chbid"] = emptyIfNull(tempConfigPb.getChbid())
            map["nchid"] = AppUtils.getChannel2()
            map["app_id"] = emptyIfNull(
                AppUtils.getPackageName2()
            )
            map["pline"] = "drama"
            map["is_vip"] = tempConfigPb.isVip()
            map["is_login"] = tempConfigPb.isLogin()
            map["origin_chid"] = tempConfigPb.getOriginChid()
            map["p"] = "28"
            map["app_host"] = HostConfig.getAppHost()
            map["vn"] = emptyIfNull(AppUtils.getVersionName())
            map["deviceid"] = emptyIfNull(AppUtils.getUserId())
            map["gaid"] = emptyIfNull(AppUtils.getUserId())
            map["androidid"] =
                emptyIfNull(AppUtils.getDeviceUuid())
            map["brand"] = emptyIfNull(AppUtils.getDeviceBrand())
            map["model"] = emptyIfNull(AppUtils.getDeviceModel())
            map["os"] = emptyIfNull(AppUtils.getAndroidVersion())
            map["time_zone"] = AppUtils.getTimeZoneName()
            map["ih"] = LaunchState.getInstallHour().toString()
            map["iday"] = tempConfigPb.getInstallDay()
            map["idt"] = tempConfigPb.getIdt()
            map["prov"] = emptyIfNull(tempConfigPb.getProvince())
            map["ip"] = emptyIfNull(tempConfigPb.getIp())
            map["ph"] = ""
            map["launch"] = tempConfigPb.getLaunch()
            map["launch_num"] = tempConfigPb.getLaunchNum()
            // Install time is stored as text; a non-numeric value falls back to 0 before it is
            // formatted.
            val ikl = tempConfigPb.getInstallTime()
            var install_time: Long = 0
            if (NumberUtils.isNumeric(ikl)) {
                install_time = ikl.toLong()
            }
            map["install_time"] = TimeFormatter.format(install_time)
            map["sessionid"] = emptyIfNull(BigDataPlatform.sessionId)
            // Both session fields are the user id with the session value appended as text.
            map["session1"] =
                AppUtils.getUserId() + SessionInfo.getSession1()
            map["session2"] =
                AppUtils.getUserId() + SessionInfo.session2
            val lang = LanguageUtils.getCurrentLanguage()
            map["user_language"] = lang
            map["current_language"] = lang
            map["sys_language"] = AppUtils.getLanguageCode()
            map["pubmap"] = buildPubMap()
            return map
        }

        /**
         * Duplicates several top-level fields such as ts, time zone, languages and is_vip, and
         * adds campaign, ad and membership values.
         */
        fun buildPubMap(): HashMap<String, Any?> {
            val map = HashMap<String, Any?>()
            val prefs = UserPrefs
            map["pull_type"] = prefs.getPullType()
            map["P"] = "28"
            map["ts"] = System.currentTimeMillis()
            map["time_zone"] = AppUtils.getTimeZoneName()
            val mbTime = prefs.getMbTime()
            // mbtime is left out of the map when the stored value is zero or negative.
            if (mbTime > 0) map["mbtime"] = mbTime
            map["lastPkg"] = AppUtils.getReferrer()
            map["notifySwitch"] = AppUtils.getNotificationStatus()
            val lang = LanguageUtils.getCurrentLanguage()
            map["user_language"] = lang
            map["current_language"] = lang
            map["sys_language"] = AppUtils.getLanguageCode()
            map["origin_language"] = prefs.getOriginLanguage()
            map["campaign_id"] = prefs.getCampaignId()
            map["campaign_name"] = prefs.getCampaignName()
            map["m_campaign_name"] = prefs.getMCampaignName()
            map["m_campaign_id"] = prefs.getMCampaignId()
            map["h5uid"] = prefs.getH5Uid()
            map["tf_ad_id"] = prefs.getTfAdId()
            map["tf_ad_name"] = prefs.getTfAdName()
            map["tf_group_id"] = prefs.getTfGroupId()
            map["tf_group_name"] = prefs.getTfGroupName()
            map["membership_type"] = prefs.getMembershipType()
            map["is_vip"] = prefs.isVip()
            return map
        }

        private fun emptyIfNull(str: String?): String {
            return if (str == null) "" else str
        }
    }

    /**
     * A return after more than 6 minutes in the background (6 × 60 × 1000 = 360000 ms) counts as a
     * new start. At 361000 ms a startup event with sm 2 and a launch event are queued before the
     * page-entry event.
     */
    override fun onPageResume(
        pageTagName: String,
        isCustomPv: Boolean
    ) {
        if (inBackground && System.currentTimeMillis() > backgroundTime + 6 * 60 * 1000) {
            XlogUtils.info("DbTrack","应用在后台时间超过时限，重记启动")
            logStartup(2)
            logLaunch("后台重新启动", pageTagName)
        }
        // Cleared on every resume, so only the first resume after onEnterBackground can trigger
        // the restart logging.
        inBackground = false
        // When isCustomPv is true the screen is expected to send its own page view through
        // trackPage.
        if (!isCustomPv) {
            pageEntry(PageNames.getPageName(pageTagName))
        }
    }

    /**
     * Used only for key-content (506) records; it takes a fresh timestamp and network type on each
     * call.
     */
    fun buildBaseParams(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["os_type"] = "android"
        map["p"] = "28"
        map["ts"] = System.currentTimeMillis()
        map["time_zone"] = AppUtils.getTimeZoneName()
        map["android_id"] = emptyIfNull(AppUtils.getDeviceUuid())
        map["lanuage"] = emptyIfNull(AppUtils.getLanguageCode())
        val prefs = UserPrefs
        map["uid"] = emptyIfNull(prefs.getUid())
        map["mchid"] = emptyIfNull(prefs.getMchid())
        map["mbid"] = emptyIfNull(prefs.getMbid())
        map["chid"] = emptyIfNull(AppUtils.getChannelCode())
        map["utdid"] = emptyIfNull(AppUtils.getUserId())
        map["network"] = NetworkMonitor.getInstance().getNetworkType()
        map["pkna"] = emptyIfNull(AppUtils.getPackageName2())
        map["vn"] = emptyIfNull(AppUtils.getVersionName())
        map["vc"] = "" + AppUtils.getVersionCode()
        map["brand"] = emptyIfNull(AppUtils.getDeviceBrand())
        map["model"] = emptyIfNull(AppUtils.getDeviceModel())
        map["os"] = AppUtils.getOsName()
        map["idfv"] = ""
        map["idfa"] = ""
        map["oaid"] = ""
        map["imsi"] = ""
        map["imei"] = ""
        map["its"] = prefs.getInstallTime()
        return map
    }

    /**
     * A null or empty page name sends no page view.
     */
    fun pageEntry(from: String?) {
        if (TextUtils.isEmpty(from)) {
            return
        }
        val extMap = HashMap<String, Any?>()
        extMap["from"] = from
        trackPage(from!!, extMap)
    }

    override fun onEnterBackground() {
        inBackground = true
        backgroundTime = System.currentTimeMillis()
    }

    /**
     * Both flags are encoded as "1" for true and "2" for false.
     */
    override fun logLaunch(
        startType: String,
        targetPage: String
    ) {
        val dmsConfigPb = LaunchState
        val firstOpen = if (dmsConfigPb.isFirstOpen()) 1 else 2
        val firstFocus = if (dmsConfigPb.isFirstInstall()) 1 else 2

        val map = HashMap<String, Any?>()
        map["is_first"] = "$firstOpen"
        map["fg_install"] = "$firstFocus"
        map["start_type"] = startType
        map["target_page"] = targetPage
        logKeyContent("launch", "enter", map)
    }

    /**
     * Posting to the main handler puts the new session id in place in order with the other posted
     * events.
     */
    override fun logStartup(sm: Int) {
        mainHandler.post(Runnable { postStartup(this, sm) })
    }

    override fun setOnline(isOnLine: Boolean){
        online = isOnLine
    }

    /**
     * The priority and the type are both the tag code. A serialisation failure is logged and the
     * event is dropped without being queued.
     */
    fun enqueue(params: HashMap<String, Any?>?, type: Int) {
        val gson = Gson()
        try {
            val log = gson.toJson(params)
            // Called on every enqueue so that a worker that stopped after an interrupt is started
            // again on the next event.
            logQueue.startWorkers()
            logQueue.add(LogEntry(type, log, type))
        } catch (e: Exception) {
            XlogUtils.error(e)
        }
    }

    override fun onClick(
        module: String,
        zone: String,
        adid: String,
        map: HashMap<String, Any>
    ) {
        XlogUtils.info("DbTrack", "vs-logClick module:$module zone:$zone adid:$adid map:$map")
        mainHandler.post(Runnable { postClick(module, map, this@BigDataPlatform) })
    }

    fun generateSessionId(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * The JSON object is turned into a map on the calling thread, before the event is posted to
     * the main thread.
     */
    override fun track(
        event: String,
        jsonObject: JSONObject?
    ) {

        XlogUtils.debug("DbTrack", CalfFYbn.ttgygYvTpfJVu + event + " json:" + jsonObject)
        val extMap = JsonMapper.toHashMap(jsonObject)
        mainHandler.post(Runnable { postTrackEvent(event, extMap, this@BigDataPlatform) })
    }

    /**
     * Unlike the other entry points, this one builds its map on a TaskExecutor thread, so it is
     * not ordered with the main-handler posts.
     */
    fun logKeyContent(
        key: String?,
        subKey: String?,
        content: HashMap<String, Any?>?
    ) {
        TaskExecutor.execute { postKeyContent(this@BigDataPlatform, key, subKey, content) }
    }

    override fun trackPage(
        name: String,
        map: HashMap<String, Any?>?
    ) {
        mainHandler.post(Runnable { postPageShow(map, name, this) })
    }

    /**
     * Three workers share one PriorityBlockingQueue, so entries with a lower tag code are taken
     * first; for example a queued 500 startup goes out before a 503 event.
     */
    inner class LogQueue {

        private val queue =
            PriorityBlockingQueue<LogEntry>()
        val workers = Array(3, { it -> Worker("work:$it") })


        /**
         * Double-checked under the queue's lock, so concurrent enqueue calls start each idle
         * worker only once.
         */
        fun startWorkers() {
            for (worker in workers) {
                if (!worker.running) {
                    synchronized(this) {
                        if (!worker.running) {
                            TaskExecutor.execute(worker)
                            (worker).running = true
                        }
                    }
                }
            }
        }

        fun add(entry: LogEntry) {
            queue.put(entry)
        }

        /**
         * Runs a blocking loop on a TaskExecutor thread for as long as the worker lives.
         */
        inner class Worker(val workTag:String) : Runnable {

            /**
             * Volatile so the unlocked first check in startWorkers sees values set by other
             * threads.
             */
            @Volatile
            var running = false

            override fun run() {
                while (true) {
                    try {
                        // take blocks until an entry is available.
                        val entry = queue.take() ?: return
                        var url = if (online) "https://stats.example/clientlog.php"
                        else "https://staging-stats.example/clientlog.php"
                        val client = httpClient
                        try {
                            val formBody: FormBody =
                                FormBody.Builder().add("json", entry.log).build()
                            // Types 504 and 506 go to their own addresses on the production host
                            // whatever online holds; every other type uses the base address chosen
                            // above.
                            when(entry.type){
                                504 -> {url = "https://stats.example/clientlog_bgdj.php"}
                                506 -> {url = "https://stats.example/client_stand_final_log.php"}
                            }
                            val request: Request = Request.Builder().url(url).post(formBody).build()
                            val response: Response = client.newCall(request).execute()
                            // The response is closed before the result is acted on so its
                            // connection is released even when the post failed.
                            val success = response.isSuccessful
                            response.close()
                            // On success the loop moves on to the next entry; a non-2xx response
                            // or an IOException falls through to the retry step below.
                            if (success) {
                                XlogUtils.debug(tPpR.QZkSyKD, "post log success:("+workTag+")"+"  \u6253\u70b9\u5730\u5740\uff1a"+url+"  \u6253\u70b9\u5185\u5bb9\uff1a\uff1a "+entry.log)
                                continue
                            }
                        } catch (e: IOException) {
                            XlogUtils.error(e)
                        }
                        XlogUtils.info("DbTrack", "post log failure:(" + workTag + ")["+entry.retryCount+"]"+"  \u6253\u70b9\u5730\u5740\uff1a"+url+"  \u6253\u70b9\u5185\u5bb9\uff1a\uff1a "+entry.log)
                        // A re-queued entry keeps its priority, so it goes back ahead of any
                        // entries with higher tag codes.
                        entry.retryCount++
                        if (entry.retryCount < 2) {
                            add(entry)
                        }
                    } catch (e: InterruptedException) {
                        XlogUtils.error(e)
                        // Clearing running lets a later startWorkers call hand this worker to
                        // TaskExecutor again.
                        synchronized(this) { running = false }
                        break
                    }
                }
            }
        }
    }

    /**
     * Ordered by priority alone; type picks the upload address and log holds the JSON body sent as
     * the "json" form field.
     */
    class LogEntry(
        var priority: Int,
        val log: String,
        val type: Int
    ) : Comparable<LogEntry> {
        var retryCount: Int = 0// failed posts so far; a failed entry is re-queued only after its first failure

        /**
         * A negative result when this entry's priority is lower means it is taken from the queue
         * first; entries with equal priority have no set order among themselves.
         */
        override fun compareTo(other: LogEntry): Int {
            return priority - other.priority
        }
    }
}
