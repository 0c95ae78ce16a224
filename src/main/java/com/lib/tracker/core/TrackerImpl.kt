/*
 * Gives trackers a shared base of companion state (app key, enabled flag, timeout) and builders
 * that collect user, device, channel and campaign values into a new HashMap on every call.
 * buildParams produces the main parameter map and nests the map from buildExtraParams under
 * "pubmap", while the instance method buildDeviceMap produces a separate device-oriented map.
 * Values are read from UserPrefs, DeviceInfo and other helpers at call time, so nothing is cached
 * between builds. The companion fields are shared by all subclasses, and an app key set through
 * setAppKeyValue appears in every later buildParams result.
 */
package com.lib.tracker.core

import androidx.annotation.bwi.hUKZsAhtfb
import analytics.SessionTracker as SessionManager
import api.ApiConfig
import app.dramabox.AppState
import prefs.UserPrefs
import app.util3.DeviceInfo
import app.util3.LanguageUtils
import app.util3.NetworkUtils
import app.util3.StoreSource
import app.util3.TimeUtils2 as TimeUtils
import app.util3.isIntegerString
import java.util.UUID

abstract class TrackerImpl : TrackerApi {

    companion object {
        // Sent as the "sessionid" parameter.
        private var appKey: String? = null
        private const val appId = 501
        private const val platformId = 503
        /**
         * Read once from UserPrefs when the companion is first initialized; a later change in
         * UserPrefs is not seen here unless setEnabledValue is called.
         */
        private var isEnabled = UserPrefs.isTrackerEnabled()

        /**
         * 60000 ms times 6 gives 360000 ms, which is six minutes.
         */
        private val timeoutMs: Long = 60000L * 6

        @JvmStatic
        fun getAppIdValue(): Int {
            return appId
        }

        @JvmStatic
        fun getPlatformIdValue(): Int {
            return platformId
        }

        fun getAppKeyValue(): String? {
            return appKey
        }

        fun setAppKeyValue(value: String?) {
            appKey = value
        }

        fun isEnabledValue(): Boolean {
            return isEnabled
        }

        fun setEnabledValue(value: Boolean) {
            isEnabled = value
        }

        @JvmStatic
        fun getTimeoutValue(): Long {
            return timeoutMs
        }

        /**
         * Turns null into an empty string; keys filled without it, such as mbid and mchid in
         * buildParams, may hold null, which the Any? value type allows.
         */
        fun orEmpty(value: String?): String = value ?: ""

        fun buildParams(): HashMap<String, Any?> {
            val params = HashMap<String, Any?>()
            // The key comes from hUKZsAhtfb.IdlIA, and its value fixes the platform as ANDROID.
            params[hUKZsAhtfb.IdlIA] = "ANDROID"
            params["uid"] = orEmpty(UserPrefs.getUserId())
            params["chid"] = orEmpty(DeviceInfo.appCode)
            params["chid_time"] = TimeUtils.formatTimestamp(UserPrefs.getChidTime())
            params["mbid"] = UserPrefs.getMbid()
            params["mchid"] = UserPrefs.getMchid()
            params["mchid_time"] = TimeUtils.formatTimestamp(UserPrefs.getMchidTime())
            params["chbid"] = orEmpty(UserPrefs.getChbid())
            params["nchid"] = DeviceInfo.channelCode
            params["app_id"] = orEmpty(DeviceInfo.getPackageName2())
            params["pline"] = "drama"
            params["is_vip"] = UserPrefs.isVip()
            params["is_login"] = UserPrefs.isLogin()
            params["origin_chid"] = UserPrefs.getOriginChid()
            params["p"] = "45"
            params["app_host"] = ApiConfig.baseUrl()
            params["vn"] = orEmpty(DeviceInfo.versionName)
            // deviceid and gaid both take deviceIdOrFallback, so the two entries are always equal
            // in this map.
            params["deviceid"] = orEmpty(DeviceInfo.deviceIdOrFallback)
            params["gaid"] = orEmpty(DeviceInfo.deviceIdOrFallback)
            params["androidid"] = orEmpty(DeviceInfo.deviceUuid)
            params["brand"] = orEmpty(DeviceInfo.getBrand())
            params["model"] = orEmpty(DeviceInfo.getDeviceModel())
            params["os"] = orEmpty(DeviceInfo.getOsVersionTag())
            params["time_zone"] = DeviceInfo.getTimeZoneName()
            params["ih"] = AppState.getInstallHour().toString()
            params["iday"] = UserPrefs.getInstallDay()
            params["idt"] = UserPrefs.getInstallDate()
            params["prov"] = orEmpty(UserPrefs.getProvince())
            params["ip"] = orEmpty(UserPrefs.getIp())
            params["ph"] = ""
            params["launch"] = UserPrefs.getLaunch()
            params["launch_num"] = UserPrefs.getLaunchNum()
            // Install time is stored as a string: only an integer string is parsed, for example
            // "12345" becomes 12345L, and anything else, such as an empty string, falls back to 0
            // before formatting.
            val installTime = if (UserPrefs.getInstallTime().isIntegerString()) {
                UserPrefs.getInstallTime().toLong()
            } else {
                0L
            }
            params["install_time"] = TimeUtils.formatTimestamp(installTime)
            // A null app key is sent as an empty string rather than omitted.
            params["sessionid"] = orEmpty(appKey)
            // Device id and session id are joined with no separator, so "abc" and "42" give
            // "abc42"; session1 and session2 always carry the same value.
            params["session1"] = DeviceInfo.deviceIdOrFallback + SessionManager.sessionId
            params["session2"] = DeviceInfo.deviceIdOrFallback + SessionManager.sessionId
            // Read once and reused so user_language and current_language always match within this
            // map.
            val currentLanguage = LanguageUtils.getCurrentLanguage()
            params["user_language"] = currentLanguage
            params["current_language"] = currentLanguage
            params["sys_language"] = DeviceInfo.getSystemLanguage()
            params["topic"] = "hw_video_c_nonrealtime_log"
            // time_zone, is_vip and the language keys appear both at top level and inside pubmap,
            // each read on its own call.
            params["pubmap"] = buildExtraParams()

            return params
        }

        /**
         * Builds the nested map stored under "pubmap"; ts holds the wall-clock time in
         * milliseconds at the moment of building.
         */
        fun buildExtraParams(): HashMap<String, Any?> {
            val params = HashMap<String, Any?>()
            params["pull_type"] = UserPrefs.getPullType()
            params["P"] = "45"
            params["ts"] = System.currentTimeMillis()
            params["time_zone"] = DeviceInfo.getTimeZoneName()
            val mbTime = UserPrefs.getMbTime()
            // mbtime is added only when positive; for zero or a negative value the key is absent
            // rather than present with that number.
            if (mbTime > 0) {
                params["mbtime"] = mbTime
            }
            params["lastPkg"] = DeviceInfo.referrer
            params["notifySwitch"] = DeviceInfo.notificationSwitchStatus
            val currentLanguage = LanguageUtils.getCurrentLanguage()
            params["user_language"] = currentLanguage
            params["current_language"] = currentLanguage
            params["sys_language"] = DeviceInfo.getSystemLanguage()
            params["origin_language"] = UserPrefs.getOriginLanguage()
            params["campaign_id"] = UserPrefs.getCampaignId()
            params["campaign_name"] = UserPrefs.getCampaignName()
            params["m_campaign_name"] = UserPrefs.getMCampaignName()
            params["m_campaign_id"] = UserPrefs.getMCampaignId()
            params["ads_id"] = UserPrefs.getAdsId()
            params["m_ads_id"] = UserPrefs.getMAdsId()
            params["adgroup_id"] = UserPrefs.getAdgroupId()
            params["m_adgroup_id"] = UserPrefs.getMAdgroupId()
            params["h5uid"] = UserPrefs.getH5Uid()
            params["tf_ad_id"] = UserPrefs.getTfAdId()
            params["tf_ad_name"] = UserPrefs.getTfAdName()
            params["tf_group_id"] = UserPrefs.getTfGroupId()
            params["tf_group_name"] = UserPrefs.getTfGroupName()
            params["membership_type"] = UserPrefs.getMembershipType()
            params["mem_status"] = UserPrefs.getMemStatus()
            params["is_vip"] = UserPrefs.isVip()
            params["store_source"] = StoreSource.get()
            
            return params
        }
    }

    /**
     * Per-instance state, kept apart from the companion values shared by all subclasses.
     */
    var timestamp = 0L;
    var isSessionStarted = false;


    /**
     * Each call returns a new random version-4 UUID as a 36-character hyphenated string.
     */
    fun createRandomId(): String {
        return UUID.randomUUID().toString();
    }

    /**
     * Unlike buildParams, most string values here go through orEmpty, so null sources become empty
     * strings, and a fresh ts is taken on each call.
     */
    fun buildDeviceMap(): HashMap<String, Any?> {
        val deviceMap = HashMap<String, Any?>()
        deviceMap["os_type"] = "android"
        deviceMap["p"] = "45"
        deviceMap["ts"] = System.currentTimeMillis()
        deviceMap["time_zone"] = DeviceInfo.getTimeZoneName()
        deviceMap["android_id"] = orEmpty(DeviceInfo.deviceUuid)
        deviceMap["lanuage"] = orEmpty(DeviceInfo.getSystemLanguage())
        deviceMap["uid"] = orEmpty(UserPrefs.getUserId())
        deviceMap["mchid"] = orEmpty(UserPrefs.getMchid())
        deviceMap["mbid"] = orEmpty(UserPrefs.getMbid())
        deviceMap["chid"] = orEmpty(DeviceInfo.appCode)
        deviceMap["utdid"] = orEmpty(DeviceInfo.deviceIdOrFallback)
        deviceMap["network"] = NetworkUtils.getNetworkType()
        deviceMap["pkna"] = orEmpty(DeviceInfo.getPackageName2())
        deviceMap["vn"] = orEmpty(DeviceInfo.versionName)
        // Concatenating with an empty string stores versionCode in its string form, so 120 becomes
        // "120".
        deviceMap["vc"] = "" + DeviceInfo.versionCode
        deviceMap["brand"] = orEmpty(DeviceInfo.getBrand())
        deviceMap["model"] = orEmpty(DeviceInfo.getDeviceModel())
        deviceMap["os"] = DeviceInfo.getOsVersion()
        // These identifier keys are always sent as empty strings.
        deviceMap["idfv"] = ""
        deviceMap["idfa"] = ""
        deviceMap["oaid"] = ""
        deviceMap["imsi"] = ""
        deviceMap["imei"] = ""
        // Unlike install_time in buildParams, the raw stored string is sent here, without the
        // integer check or formatting.
        deviceMap["its"] = UserPrefs.getInstallTime()
        deviceMap["topic"] = "hw_video_c_nonrealtime_log"
        return deviceMap
    }
}
