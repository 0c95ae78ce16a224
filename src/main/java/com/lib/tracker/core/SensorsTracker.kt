/*
 * Wraps the SensorsDataAPI SDK as a process-wide TrackerApi singleton. init configures and starts
 * the SDK, logs in the stored user and registers a broad set of super properties, which the SDK
 * attaches to every later event. These values are read from AppSettings, DeviceInfo,
 * SessionTracker and others. Each other register method re-registers a small subset of keys when
 * that data changes, and track forwards single events. The companion flag initialized is set by
 * init and checked only by registerAllProperties, login and track, so init must run before those
 * three do anything.
 */
package com.lib.tracker.core

import android.content.Context
import android.text.TextUtils
import analytics.SessionTracker
import settings.AppSettings
import app.util3.DeviceInfo
import app.util3.LanguageUtils
import app.util3.StoreSource
import app.util3.TimeUtils2
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlin.LazyThreadSafetyMode
import org.json.JSONException
import org.json.JSONObject

class SensorsTracker : TrackerApi {

    companion object{
        /**
         * Shared by all callers, set to true at the start of init and never reset in this code.
         */
        private var initialized: Boolean = false

        /**
         * SYNCHRONIZED means only one SensorsTracker is created, even when several threads call
         * getInstance first at the same time.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SensorsTracker()
        }

        fun getInstance(): SensorsTracker = lazyInstance.value
    }

    /**
     * Replaces null with an empty string, so each key below is stored with a string value instead
     * of null.
     */
    fun nullToEmpty(s: String?): String = s ?: ""

    override fun init(context: Context) {
        XlogUtils.info("SensorData", "初始化 sensorLogOnlineUrl=" + AppSettings.isSensorLogOnline())

        // Set before the SDK starts, so the login and registerAllProperties calls at the end of
        // this method get past their guards.
        initialized = true
        // The SDK endpoint depends on AppSettings.isSensorLogOnline: false selects the first
        // address, true the second.
        val options = if (!AppSettings.isSensorLogOnline()) {
            SAConfigOptions("https://asc.analytics.example/sa?project=HWD")
        } else {
            SAConfigOptions("https://sc-sa.analytics.example/sa?project=HWD")
        }
        // Events are cached and uploaded in batches of 50, or every 30000 ms (30 s).
        options.setFlushBulkSize(50)
        options.setFlushInterval(30000)
        //$AppCrash
        options.enableTrackAppCrash()

        options.setAutoTrackEventType(15)

        options.enableLog(false)
        // 初始化
        SensorsDataAPI.startWithConfigOptions(context, options)
        // 开启"Fragment 页面浏览"
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()

        // Must come after startWithConfigOptions, because login and registerAllProperties both
        // call SensorsDataAPI.sharedInstance().
        login(AppSettings.getUserId())
        registerAllProperties()
    }

    /**
     * 注册全局属性
     */
    fun registerAllProperties() {
        // Does nothing until init has run.
        if (!initialized) return
        // All keys go into one JSONObject and are registered in a single call; if a JSONException
        // is thrown, it is logged and nothing is registered.
        try {
            val properties = JSONObject()
            properties.put("pline", "drama")
            properties.put("chid", nullToEmpty(DeviceInfo.appCode))
            properties.put("chbid", nullToEmpty(AppSettings.getChannelBid()))
            properties.put("is_vip", AppSettings.isVip())
            properties.put("is_login", AppSettings.isLogin())
            properties.put("chid_time", TimeUtils2.formatTimestampGmt8(AppSettings.getChannelIdTime()))
            properties.put("nchid", nullToEmpty(DeviceInfo.channelCode))
            properties.put("origin_chid", nullToEmpty(AppSettings.getOriginChannelId()))
            properties.put("mchid", nullToEmpty(AppSettings.getMchannelId()))
            properties.put("mchid_time", TimeUtils2.formatTimestampGmt8(AppSettings.getMchannelIdTime()))
            properties.put("mbid", nullToEmpty(AppSettings.getMchannelBid()))
            properties.put("campaign_id", nullToEmpty(AppSettings.getCampaignId()))
            properties.put("media_source", nullToEmpty(AppSettings.getMediaSource()))
            properties.put("campaign_name_new", nullToEmpty(AppSettings.getCampaignName()))
            properties.put("m_media_source", nullToEmpty(AppSettings.getMMediaSource()))
            properties.put("m_campaign_name", nullToEmpty(AppSettings.getMCampaignName()))
            properties.put("m_campaign_id", nullToEmpty(AppSettings.getMCampaignId()))
            properties.put("", nullToEmpty(AppSettings.getExtraValueA()))
            properties.put("", nullToEmpty(AppSettings.getExtraValueB()))
            properties.put("adgroup_id", nullToEmpty(AppSettings.getAdgroupId()))
            properties.put("m_adgroup_id", nullToEmpty(AppSettings.getMAdgroupId()))
            properties.put("", "45")
            properties.put("time_zone", DeviceInfo.getTimezoneOffset())
            // The stored install time is text parsed with toLong, so it must hold digits. A
            // NumberFormatException is not a JSONException and is not caught here.
            if (!TextUtils.isEmpty(AppSettings.getInstallTime())) {
                properties.put("install_time", TimeUtils2.formatTimestampGmt8(AppSettings.getInstallTime().toLong()))
            }
            properties.put("gaid", DeviceInfo.getGaid())
            properties.put("user_language", LanguageUtils.getCurrentLanguage())
            properties.put("current_language", AppSettings.getCurrentLanguageSetting())
            properties.put("sys_language", DeviceInfo.getSystemLanguage())
            properties.put("origin_language", AppSettings.getOriginLanguage())
            // Both session keys start as the gaid followed by the session start time, for example
            // "abc" and 1700 give "abc1700". registerSessionId and registerDeviceSession overwrite
            // them later.
            properties.put("session1", DeviceInfo.getGaid() + SessionTracker.sessionStartTime())
            properties.put("session2", DeviceInfo.getGaid() + SessionTracker.sessionStartTime())
            properties.put("launch_num", AppSettings.getLaunchNum())
            properties.put("store_source", StoreSource.getStoreSource())
            properties.put("mem_status", AppSettings.getMemStatus())
            properties.put("membership_type", AppSettings.getMembershipType())
            // Logs the full property set before it is handed to the SDK.
            XlogUtils.info("SensorTrack", "$properties")
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            XlogUtils.error(e)
        }
    }

    /**
     * Replaces only the keys put here; other super properties registered earlier are kept.
     */
    override fun registerUserLanguage(currentLanguage: String) {
        try {
            val properties = JSONObject()
            // Here sys_language comes from LanguageUtils.getCurrentLanguageTag, while
            // registerAllProperties reads DeviceInfo.getSystemLanguage; whichever call runs last
            // sets the value.
            properties.put("sys_language", LanguageUtils.getCurrentLanguageTag())
            properties.put("user_language", currentLanguage)
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            XlogUtils.error(e)
        }
    }

    /**
     * Registers gaid only when the current super properties lack it or hold an empty value, so an
     * existing gaid is never replaced.
     */
    override fun registerGaid() {
        try {
            val gaid = SensorsDataAPI.sharedInstance().getSuperProperties().optString("gaid", "")
            if (TextUtils.isEmpty(gaid)) {
                val properties = JSONObject()
                properties.put("gaid", DeviceInfo.getGaid())
                SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
            }
        } catch (e: Exception) {
            XlogUtils.error(e)
        }
    }

    /**
     * Re-registers the same channel and campaign keys that registerAllProperties sets, so events
     * tracked after this call carry the values now stored in AppSettings and DeviceInfo.
     */
    override fun registerChannelProperties() {
        try {
            val properties = JSONObject()
            properties.put("chid", nullToEmpty(DeviceInfo.appCode))
            properties.put("chbid", nullToEmpty(AppSettings.getChannelBid()))
            properties.put("chid_time", TimeUtils2.formatTimestampGmt8(AppSettings.getChannelIdTime()))
            properties.put("nchid", nullToEmpty(DeviceInfo.channelCode))
            properties.put("origin_chid", nullToEmpty(AppSettings.getOriginChannelId()))
            properties.put("mchid", nullToEmpty(AppSettings.getMchannelId()))
            properties.put("mchid_time", TimeUtils2.formatTimestampGmt8(AppSettings.getMchannelIdTime()))
            properties.put("mbid", nullToEmpty(AppSettings.getMchannelBid()))
            properties.put("campaign_id", nullToEmpty(AppSettings.getCampaignId()))
            properties.put("media_source", nullToEmpty(AppSettings.getMediaSource()))
            properties.put("campaign_name_new", nullToEmpty(AppSettings.getCampaignName()))
            properties.put("m_media_source", nullToEmpty(AppSettings.getMMediaSource()))
            properties.put("m_campaign_name", nullToEmpty(AppSettings.getMCampaignName()))
            properties.put("m_campaign_id", nullToEmpty(AppSettings.getMCampaignId()))
            properties.put("", nullToEmpty(AppSettings.getExtraValueA()))
            properties.put("", nullToEmpty(AppSettings.getExtraValueB()))
            properties.put("adgroup_id", nullToEmpty(AppSettings.getAdgroupId()))
            properties.put("m_adgroup_id", nullToEmpty(AppSettings.getMAdgroupId()))
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            XlogUtils.error(e)
        }
    }

    /**
     * A null or unknown code falls to the else branch. The mapped value is saved with
     * AppSettings.setMemStatus and also registered, so a later registerAllProperties reads the
     * same value back through getMemStatus.
     */
    override fun registerMemStatus(memStatus: Int?) {
        try {
            val properties = JSONObject()
            val value = when (memStatus) {
                1 -> ""
                2 -> ""
                3 -> ""
                4 -> ""
                else -> ""
            }
            properties.put("mem_status", value)
            AppSettings.setMemStatus(value)
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            XlogUtils.error(e)
        }
    }

    /**
     * The value is stored before is_vip is read, so is_vip reflects AppSettings after
     * setMembershipType has run. Null falls to the else branch.
     */
    override fun registerMembershipType(membershipType: Int?) {
        try {
            val value = when (membershipType) {
                0 -> ""
                1 -> ""
                else -> ""
            }
            val properties = JSONObject()
            properties.put("membership_type", value)

            AppSettings.setMembershipType(value)

            properties.put("is_vip", AppSettings.isVip())
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            XlogUtils.error(e)
        }
    }

    /**
     * Uses one wall-clock reading for both keys, so session1 and session2 are equal;
     * SessionTracker's start time is not used here.
     */
    override fun registerDeviceSession() {
        try {
            val properties = JSONObject()
            val startTime = System.currentTimeMillis()

            properties.put("gaid", DeviceInfo.getGaid())
            properties.put("session1", DeviceInfo.getGaid() + startTime)
            properties.put("session2", DeviceInfo.getGaid() + startTime)

            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            XlogUtils.error(e)
        }
    }

    /**
     * Skipped before init and for a null or empty userId. Otherwise the SDK login runs first, then
     * the id is also written to the user profile as uid.
     */
    override fun login(userId: String?) {
        if (!initialized) return
        if (!TextUtils.isEmpty(userId)) {
            SensorsDataAPI.sharedInstance().login(userId)

            try {
                val properties = JSONObject()
                properties.put("uid", userId)
                SensorsDataAPI.sharedInstance().profileSet(properties)
            } catch (e: JSONException) {
                XlogUtils.error(e)
            }
        }
    }

    /**
     * Replaces only session2, with the gaid followed by SessionTracker.sessionId; session1 keeps
     * its earlier value.
     */
    override fun registerSessionId() {
        try {
            val properties = JSONObject()
            properties.put("session2", DeviceInfo.getGaid() + SessionTracker.sessionId)
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            XlogUtils.error(e)
        }
    }

    override fun registerCurrentLanguage() {
        try {
            val properties = JSONObject()
            properties.put("current_language", AppSettings.getCurrentLanguageSetting())
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            XlogUtils.error(e)
        }
    }

    /**
     * The launch source is always registered and saved. Only when from is 0 is the launch count
     * registered and then incremented; for example, a stored count of 3 is sent as 3 and saved as
     * 4.
     */
    override fun trackLaunch(appSource: String, from: Int) {
        try {
            val properties = JSONObject()
            properties.put("launch", appSource)

            if (from == 0) {
                properties.put("launch_num", AppSettings.getLaunchNum())
                AppSettings.setLaunchNum(AppSettings.getLaunchNum() + 1)
            }
            AppSettings.setLaunchSource(appSource)
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: Exception) {
            XlogUtils.error(e)
        }
    }

    /**
     * Before init, only the event name is logged and the event is dropped. An empty event name or
     * null properties are dropped silently. Any exception from the SDK is logged instead of
     * propagated.
     */
    override fun track(event: String, properties: JSONObject?) {
        if (!initialized) {
            XlogUtils.info("SensorTrack", "$event")
            return
        }
        try {
            if (!TextUtils.isEmpty(event) && properties != null) {
                XlogUtils.debug("SensorTrack", "event=" + event + "; json= " + properties)
                SensorsDataAPI.sharedInstance().track(event, properties)
            }
        } catch (e: Exception) {
            XlogUtils.error(e)
        }
    }
}
