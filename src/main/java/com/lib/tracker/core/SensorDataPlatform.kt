/*
 * Sends analytics to the Sensors Data SDK through the AnalyticsPlatform interface, using one
 * lazily created shared instance. init must run first: it marks the platform as started, chooses a
 * server endpoint from the region in UserConfig, starts the SDK, then logs the stored user in and
 * registers the full set of super properties. Most later methods build a JSONObject from
 * UserConfig, AppUtils, LanguageUtils or SessionTracker values and pass it to
 * registerSuperProperties, so those values are attached to every event sent afterwards; track
 * forwards single events. JSON failures are caught and logged rather than thrown.
 */
package com.lib.tracker.core

import android.content.Context
import android.text.TextUtils
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.obvenor.drama.utils.AppUtils
import kotlin.LazyThreadSafetyMode
import org.json.JSONException
import org.json.JSONObject
import app.util3.LanguageUtils
import te.TimeFormatter
import config.UserConfig
import yd.SessionTracker

/** 神策分析平台实现 */
class SensorDataPlatform : AnalyticsPlatform {
    companion object {
        /**
         * The SYNCHRONIZED lazy makes concurrent first callers of instance receive the same
         * object.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SensorDataPlatform() }

        val instance: SensorDataPlatform
            get() = lazyInstance.value

        /**
         * Kept in the companion, so the flag belongs to the class rather than to one object. Only
         * login, track and registerUserProperties read it: they do nothing (track only logs) until
         * init has run. The other register methods do not check it.
         */
        private var initialized = false
    }

    /**
     * Turns null into an empty string, so JSONObject.put stores the key with a string value;
     * org.json's put removes the key when given null.
     */
    private fun emptyIfNull(value: String?): String = value ?: ""

    override fun init(context: Context) {
        // Set before the SDK starts so that the login and registerUserProperties calls at the end
        // of init are not skipped.
        initialized = true
        val config = UserConfig.instance
        // The endpoint depends on whether the user config reports a domestic region; both
        // endpoints name the same project.
        val saConfigOptions =
            if (config.isDomesticRegion()) SAConfigOptions("https://sc-sa.tracking-one.example/sa?project=HWD")
            else SAConfigOptions("https://sc-sa.tracking-two.example/sa?project=HWD")
        // Events are batched by count and flushed on an interval given in milliseconds; SDK
        // logging is turned off and app crashes are tracked.
        saConfigOptions.apply {
            setFlushBulkSize(50)
            setFlushInterval(30000)
            enableTrackAppCrash()
            setAutoTrackEventType(15)
            enableLog(false)
        }
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions)
        // 自动跟踪Fragment的ViewScreen事件
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        // login ignores an empty uid, so a user with no stored uid stays anonymous at this point.
        login(config.loginUid())
        registerUserProperties()
    }

    override fun login(uid: String?) {
        if (!initialized) {
            return
        }
        // With a uid, the SDK's login links later events to that id, and profileSet also stores it
        // as the uid profile property.
        if (!TextUtils.isEmpty(uid)) {
            SensorsDataAPI.sharedInstance().login(uid)

            try {
                val properties = JSONObject()
                properties.put("uid", uid)
                SensorsDataAPI.sharedInstance().profileSet(properties)
            } catch (e: JSONException) {
                XlogUtils.logger.error(e)
            }
        }
    }

    override fun track(event: String, jsonObject: JSONObject?) {
        if (!initialized) {
            // Before init, the event name is only written to the debug log and the event is
            // dropped.
            XlogUtils.logger.debug("SensorTrack", "" + event)
            return
        }
        XlogUtils.logger.info("SensorTrack", "event=$event; json= $jsonObject")
        try {
            // Events with an empty name or a null payload are skipped without notice; any
            // exception from the SDK is logged rather than passed on.
            if (!TextUtils.isEmpty(event) && jsonObject != null) {
                SensorsDataAPI.sharedInstance().track(event, jsonObject)
            }
        } catch (e: Exception) {
            XlogUtils.logger.error(e)
        }
    }

    /** 注册用户属性(大批量) */
    fun registerUserProperties() {
        // Builds the complete super property set in one call. The narrower register methods below
        // re-send subsets of these keys, and a later registration overwrites the earlier value for
        // the same key.
        if (!initialized) {
            return
        }
        try {
            val properties = JSONObject()

            properties.put("pline", "drama")
            properties.put("chid", emptyIfNull(AppUtils.getChannelCode()))

            val config = UserConfig.instance
            properties.put("chbid", emptyIfNull(config.channelBindId()))
            properties.put("is_vip", config.isVip())
            properties.put("is_login", config.isLogin())
            // Channel and member-channel times go through TimeFormatter rather than being sent
            // raw.
            properties.put("chid_time", TimeFormatter.formatTime(config.channelTime()))
            properties.put("nchid", emptyIfNull(AppUtils.getChannel2()))
            properties.put("origin_chid", emptyIfNull(config.originChannelId()))
            properties.put("mchid", emptyIfNull(config.mchid()))
            properties.put("mchid_time", TimeFormatter.formatTime(config.mchidTime()))
            properties.put("mbid", emptyIfNull(config.mbid()))
            properties.put("campaign_id", emptyIfNull(config.campaignId()))
            properties.put("media_source", emptyIfNull(config.mediaSource()))
            properties.put("campaign_name_new", emptyIfNull(config.campaignNameNew()))
            properties.put("m_media_source", emptyIfNull(config.mediaSourceMember()))
            properties.put("m_campaign_name", emptyIfNull(config.memberCampaignName()))
            properties.put("m_campaign_id", emptyIfNull(config.memberCampaignId()))
            properties.put("", "28")
            properties.put("time_zone", AppUtils.getTimeZone())
            // installTime is held as a string and is only formatted and sent when it is non-empty.
            // A non-numeric value makes toLong throw NumberFormatException, which is not a
            // JSONException, so it leaves this method.
            if (!TextUtils.isEmpty(config.installTime())) {
                properties.put(
                    "install_time",
                    TimeFormatter.formatTime(config.installTime().toLong())
                )
            }
            properties.put("gaid", AppUtils.getUserId())
            properties.put("user_language", LanguageUtils.currentLanguage())
            properties.put("sys_language", AppUtils.getLanguageCode())
            properties.put("origin_language", config.originLanguage())
            // session1 and session2 start out equal: the user id with the session timestamp
            // appended. For example, id "abc" and timestamp 1700 give "abc1700".
            // registerSessionProperty later replaces only session2.
            properties.put("session1", AppUtils.getUserId() + SessionTracker.sessionTimestamp())
            properties.put("session2", AppUtils.getUserId() + SessionTracker.sessionTimestamp())
            properties.put("launch_num", config.launchNum())

            XlogUtils.logger.debug("SensorTrack", "" + properties)
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            XlogUtils.logger.error(e)
        }
    }

    override fun registerInstallProperties() {
        try {
            val jsonObject = JSONObject()
            // Uses the current wall-clock millis as the session suffix instead of the
            // SessionTracker timestamp, overwriting the gaid and session values that
            // registerUserProperties set.
            val hotTime = System.currentTimeMillis()
            jsonObject.put("gaid", AppUtils.getUserId())
            jsonObject.put("session1", AppUtils.getUserId() + hotTime)
            jsonObject.put("session2", AppUtils.getUserId() + hotTime)
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logger.error(e)
        }
    }

    override fun registerChannelProperties() {
        try {
            val properties = JSONObject()
            // Re-sends only the channel and campaign keys, taken from the same sources with the
            // same null handling as registerUserProperties, so they can be refreshed without
            // rebuilding the whole set.
            properties.put("chid", emptyIfNull(AppUtils.getChannelCode()))

            val config = UserConfig.instance
            properties.put("chbid", emptyIfNull(config.channelBindId()))
            properties.put("chid_time", TimeFormatter.formatTime(config.channelTime()))
            properties.put("nchid", emptyIfNull(AppUtils.getChannel2()))
            properties.put("origin_chid", emptyIfNull(config.originChannelId()))
            properties.put("mchid", emptyIfNull(config.mchid()))
            properties.put("mchid_time", TimeFormatter.formatTime(config.mchidTime()))
            properties.put("mbid", emptyIfNull(config.mbid()))
            properties.put("campaign_id", emptyIfNull(config.campaignId()))
            properties.put("media_source", emptyIfNull(config.mediaSource()))
            properties.put("campaign_name_new", emptyIfNull(config.campaignNameNew()))
            properties.put("m_media_source", emptyIfNull(config.mediaSourceMember()))
            properties.put("m_campaign_name", emptyIfNull(config.memberCampaignName()))
            properties.put("m_campaign_id", emptyIfNull(config.memberCampaignId()))
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            XlogUtils.logger.error(e)
        }
    }

    override fun registerSessionProperty() {
        try {
            val properties = JSONObject()
            // Only session2 changes, now suffixed with SessionTracker.sessionSuffix; session1
            // keeps its earlier value.
            properties.put("session2", AppUtils.getUserId() + SessionTracker.sessionSuffix)
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            XlogUtils.logger.error(e)
        }
    }

    override fun registerGaidProperty() {
        try {
            // Reads the SDK's current super properties and registers gaid only when it is missing
            // or empty, so an existing value is never replaced.
            val gaid = SensorsDataAPI.sharedInstance().superProperties.optString("gaid", "")
            if (TextUtils.isEmpty(gaid)) {
                val properties = JSONObject()
                properties.put("gaid", AppUtils.getUserId())
                SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
            }
        } catch (e: Exception) {
            XlogUtils.logger.error(e)
        }
    }

    override fun registerLaunchProperties(appSource: String, isFromBackground: Int) {
        try {
            val properties = JSONObject()
            properties.put("launch", appSource)
            // Only a call with isFromBackground == 0 sends launch_num and increments it. The value
            // sent is the count before the increment: a stored 4 sends 4 and stores 5. Other
            // values send only launch.
            if (isFromBackground == 0) {
                val config = UserConfig.instance
                properties.put("launch_num", config.launchNum())
                config.setLaunchNum(config.launchNum() + 1)
            }
            // The system language code is saved as the last language on each launch call, before
            // the properties are registered.
            UserConfig.instance.setLastLanguage(AppUtils.getLanguageCode())
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: Exception) {
            XlogUtils.logger.error(e)
        }
    }

    override fun registerLanguage(currentLanguage: String) {
        try {
            val properties = JSONObject()
            // Here sys_language comes from LanguageUtils.systemLanguage, while
            // registerUserProperties fills the same key from AppUtils.getLanguageCode.
            properties.put("sys_language", LanguageUtils.systemLanguage())
            properties.put("user_language", currentLanguage)
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            XlogUtils.logger.error(e)
        }
    }

    override fun updateMembership(membership: Int?) {
        try {
            val properties = JSONObject()
            val value =
                when (membership) {
                    0 -> ""
                    1 -> ""
                    else -> ""
                }
            properties.put("membership_type", value)
            val config = UserConfig.instance
            // The value is stored in the config and sent together with the config's current is_vip
            // flag.
            config.setMembershipType(value)
            properties.put("is_vip", config.isVip())
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties)
        } catch (e: JSONException) {
            XlogUtils.logger.error(e)
        }
    }
}
