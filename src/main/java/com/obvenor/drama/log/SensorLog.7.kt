package com.obvenor.drama.log

import app.analytics.ListImpParam
import app.util3.JsonUtils
import com.lib.data.OperationActivity
import com.lib.log.XlogUtils
import com.mbridge.msdk.dycreator.bridge.eoqs.ScoPsjl
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import prefs.UserPrefs
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds analytics payloads and hands them to getAnalytics(); when that returns null, every report
 * here is dropped without any log. Only JSONException is caught, so any other exception from the
 * analytics calls reaches the caller.
 */
object SensorLog {

    /**
     * 记录广告内部点击事件
     */
    fun reportMaxAdInternalClick(
        maxad_adtype: String,
        group_id: String,
        group_name: String,
        layer_id: String,
        layer_name: String,
        maxad_adPlacement: String,
        max_ad_revenue: Double,
        maxad_adUnitIdentifier: String, //广告代码位
        maxad_networkName: String, //广告网络名称
        adcycle_id: String, //广告循环id
        request_type: String,
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            // Revenue goes out under "new_max_ad_revenue", not the parameter name, after
            // JsonUtils.formatRevenue; every ad reporter here uses that same key.
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatRevenue(max_ad_revenue))
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("adcycle_id", adcycle_id)
            jsonObject.put("request_type", request_type)
            getAnalytics()?.logEvent("maxadAdinternalClick",jsonObject)
        } catch ( e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 记录广告加载失败事件
     */
    fun reportMaxAdLoadingFailed(
        maxad_adtype: String,
        group_id: String?,
        group_name: String?,
        layer_id: String?,
        layer_name: String?,
        maxad_adPlacement: String,
        max_ad_revenue: Double,
        maxad_adUnitIdentifier: String, //广告代码位
        maxad_networkName: String, //广告网络名称
        adcycleId: String?, //广告循环id
        request_type: String,
        mediation_type: String?,
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            // org.json removes a key when put is given null, so any null group, layer, cycle or
            // mediation value is left out of the event rather than sent as null.
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatRevenue(max_ad_revenue))
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("adcycle_id", adcycleId)
            jsonObject.put("request_type", request_type)
            jsonObject.put("mediation_type", mediation_type)
            getAnalytics()?.logEvent("maxadLoadingFailed",jsonObject)
        } catch ( e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 记录广告展示事件
     */
    fun reportMaxAdShow(
        maxad_adtype: String,
        group_id: String,
        group_name: String,
        layer_id: String,
        layer_name: String,
        maxad_adPlacement: String,
        max_ad_revenue: Double,
        maxad_adUnitIdentifier: String, //广告代码位
        maxad_networkName: String, //广告网络名称
        adcycle_id: String, //广告循环id
        request_type: String,
        is_played: Int, //是否播放
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatRevenue(max_ad_revenue))
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("adcycle_id", adcycle_id)
            jsonObject.put("request_type", request_type)
            // is_played is sent as an Int, not as a JSON boolean.
            jsonObject.put("is_played", is_played)
            getAnalytics()?.logEvent("maxadShow",jsonObject)
        } catch ( e: JSONException) {
            XlogUtils.logException(e)
        }
    }


    /**
     * 解锁确认上报
     */
    fun reportUnlockConfirm(
        book_id: String, book_name: String, chapter_id: String,
        chapter_number: String, on_shelf: Boolean, serial_status: String
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("on_shelf", on_shelf)
            jsonObject.put("serial_status", serial_status)
            // Coin and bonus balances are read from UserPrefs at the moment of reporting, so the
            // event records whatever balance is stored when this runs.
            jsonObject.put("currency_coins", UserPrefs.getCoins())
            jsonObject.put("currency_bonus", UserPrefs.getBonus())
            getAnalytics()?.logEvent("unlockConfirm",jsonObject)
        } catch ( e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 解锁方式切换上报
     */
    fun reportUnlockSwitch(
        from: String, action: String, book_id: String?,
        chapter_id: String?, on_shelf: Boolean, serial_status: String?
    ) {
        // The object is created before the try, but the log call is inside it, so a failed put
        // still means no event is sent.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("from", from)
            jsonObject.put("action", action)
            jsonObject.put("book_id", book_id)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("on_shelf", on_shelf)
            jsonObject.put("serial_status", serial_status)
            jsonObject.put("currency_coins", UserPrefs.getCoins())
            jsonObject.put("currency_bonus", UserPrefs.getBonus())
            getAnalytics()?.logEvent("unlockSwitch",jsonObject)
        } catch ( e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportMaxAdHidden(
        group_id: String, group_name: String,
        layer_id: String, layer_name: String,
        maxad_DSPIdentifier: String?, maxad_DSPName: String?,
        maxad_adPlacement: String, maxad_revenue: Double,
        maxad_adUnitIdentifier: String, maxad_adtype: String,
        maxad_networkName: String, maxad_revenuePrecision: String?,
        adcycleId: String?, request_type: String,
        mediation_type: String, islooptimes: Long?,
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("maxad_DSPIdentifier", maxad_DSPIdentifier)
            jsonObject.put("maxad_DSPName", maxad_DSPName)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatRevenue(maxad_revenue))
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("maxad_revenuePrecision", maxad_revenuePrecision)
            jsonObject.put("adcycle_id", adcycleId)
            jsonObject.put("request_type", request_type)
            jsonObject.put("mediation_type", mediation_type)
            // islooptimes is reported under the key "duration"; a null value leaves the key out.
            jsonObject.put("duration", islooptimes)
            getAnalytics()?.logEvent("maxadHidden", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }


    /**
     * 上报刷新事件
     */
    fun reportRefresh(from: String, book_id: String?, chapter_id: String?, chapter_number: String?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("from", from)
            jsonObject.put("book_id", book_id)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
        // Unlike the other reporters, the post call sits after the try, so the event is still sent
        // when a put fails, carrying only the keys added before the failure.
        getAnalytics()?.postEvent("refresh",jsonObject)
    }

    /**
     * 设置用户属性 app_icon_type
     */
    fun reportAppIconType(app_icon_type: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("app_icon_type", app_icon_type)
            // Sets a user profile property through the Sensors SDK rather than logging an event,
            // so each call replaces the stored app_icon_type.
            SensorsDataAPI.sharedInstance().profileSet(jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * @param maxad_adtype 广告类型
     * @param maxad_adUnitIdentifier 广告代码位
     */
    fun reportMaxAdLoadingFailedDetail(maxad_adUnitIdentifier: String, maxad_adtype: String,
                                       maxad_loading_fail_message: String, maxad_loading_fail_code: String,
                                       mediated_network_error_message: String?, network_error_info: String?,
                                       request_type: String,
                                       mediation_type: String?, network_name: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_loading_fail_message", maxad_loading_fail_message)
            jsonObject.put("maxad_loading_fail_code", maxad_loading_fail_code)
            jsonObject.put("mediated_network_error_message", mediated_network_error_message)
            // The key comes from the ScoPsjl.jvsUsz constant rather than a literal; a null
            // network_error_info removes that key.
            jsonObject.put(ScoPsjl.jvsUsz, network_error_info)
            jsonObject.put("request_type", request_type)
            jsonObject.put("mediation_type", mediation_type)
            jsonObject.put("maxad_networkName", network_name)
            // Uses the same event name, "maxadLoadingFailed", as reportMaxAdLoadingFailed but
            // carries failure codes and messages instead of group, layer and revenue fields, so
            // one event name arrives with two different property sets.
            getAnalytics()?.logEvent("maxadLoadingFailed", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 上报视频广告观看结束获取奖励
     */
    fun reportMaxAdRewardedAdsObtainingReward(maxad_adtype: String, maxad_adsize: String?, maxad_adUnitIdentifier: String,
                                              maxad_networkName: String, maxad_adPlacement: String, maxad_revenue: Double,
                                              maxad_revenuePrecision: String?, maxad_requestLatency: Long?,
                                              maxad_DSPName: String?, maxad_DSPIdentifier: String?,
                                              layer_id: String?, layer_name: String?, group_id: String?,
                                              group_name: String?, book_id: String?, book_name: String?,
                                              chapter_id: String?, chapter_name: String?, chapter_number: String?,
                                              adcycleId: String?, request_type: String, mediation_type: String,
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_adsize", maxad_adsize)
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatRevenue(maxad_revenue))
            jsonObject.put("maxad_revenuePrecision", maxad_revenuePrecision)
            // Nullable latency, DSP, layer, group, book and chapter values are omitted from the
            // event when null.
            jsonObject.put("maxad_requestLatency", maxad_requestLatency)
            jsonObject.put("maxad_DSPName", maxad_DSPName)
            jsonObject.put("maxad_DSPIdentifier", maxad_DSPIdentifier)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_name", chapter_name)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("adcycle_id", adcycleId)
            jsonObject.put("request_type", request_type)
            jsonObject.put("mediation_type", mediation_type)
            getAnalytics()?.logEvent("maxadRewardedAdsObtainingReward", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 上报兑换成功弹窗展示
     */
    fun reportRedeemSuccessShow(code:String?,goto:String?,redeem_result:String?) {
        try {
            val jsoned = JSONObject()
            jsoned.put("code",code)
            jsoned.put("goto",goto)
            jsoned.put("redeem_result",redeem_result)
            getAnalytics()?.postEvent("RedeemSuccessShow",jsoned)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 上报兑换成功弹窗点击
     */
    fun reportRedeemSuccessClick(code:String?,goto:String?,redeem_result:String?) {
        try {
            val jsoned = JSONObject()
            jsoned.put("code",code)
            jsoned.put("goto",goto)
            jsoned.put("redeem_result",redeem_result)
            getAnalytics()?.postEvent("RedeemSuccessClick",jsoned)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Forwards straight to logDetailEvent with no JSON step. The argument positions must match
     * that call, since most of the values are nullable Strings and a swap still compiles.
     */
    fun trackEvent(
        from: String,
        medium_val: String?,
        medium_name: String?,
        key1: String?,
        key2: Int?,
        val1: String?,
        val2: String?,
        val3: String?,
        val4: String?,
        val5: String?,
        val6: String?,
        val7: String?,
        val8: String?,
        val9: String?,
        isgo: Boolean?
    ) {
        // val5..val8 are passed before val1..val4
        getAnalytics()?.logDetailEvent(from,medium_val,medium_name,key1,key2,val5,val6,val7,val8,val1,val2,val3,val4,val9,isgo)
    }


    fun reportNotificationPopShow(times: Int, timing: String, popType: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("times", times)
            jsonObject.put("timing", timing)
            jsonObject.put("pop_type", popType)
            getAnalytics()?.logEvent("notificationPopShow",jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 运营位点击上报
     */
    fun reportOperationClick(
        activity: OperationActivity?, operationPosition: String,
        book_id: String?, book_name: String?, ele_content: String?,
        chapter_id: String?, chapter_number: String?, chapter_name: String?
    ) {
        // With no activity there is nothing to describe, so no click is reported at all.
        if (activity == null) {
            return
        }
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_name", activity.operationName)
            jsonObject.put("operation_id", activity.id)
            jsonObject.put("operation_position", operationPosition)
            // The benefit-guide flag takes precedence over actType: when it equals 1, the
            // benefit-page label is used whatever actType holds.
            val operationType = if (activity.isAdvertGuideBenefit == 1) {
                "解锁次数完毕-福利页"
            } else {
                // An unknown actType yields an empty string, which is still sent, unlike a null,
                // which would remove the key.
                when (activity.actType) {
                    "RECHARGE_CENTER" -> "充值中心"
                    "LOGIN_PAGE" -> "登录页面"
                    "ACTIVITY" -> "活动"
                    "BENEFITS_PAGE" -> "福利页"
                    "DRAMA" -> "剧集"
                    else -> ""
                }
            }
            jsonObject.put("operation_type", operationType)
            // content_id is reported only for DRAMA entries; for any other type the null removes
            // the key.
            jsonObject.put("content_id", if (activity.actType == "DRAMA") activity.contentId else null)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("activity_id", activity.activityId)
            jsonObject.put("activity_name", activity.activityName)
            jsonObject.put("ele_content", ele_content)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("chapter_name", chapter_name)
            getAnalytics()?.postEvent("operationClick",jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 签到运营位点击上报
     */
    fun reportCheckInOperationClick(operationPosition: String, rewards: Int, check_days: Int, ele_content: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_position", operationPosition)
            jsonObject.put("rewards", rewards)
            jsonObject.put("check_days", check_days)
            jsonObject.put("ele_content", ele_content)
            // Reuses the "operationClick" event name from reportOperationClick with a separate set
            // of check-in fields, so the usual operation and book keys are absent.
            getAnalytics()?.postEvent("operationClick",jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportVerticalSwipe(from: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            getAnalytics()?.logEvent("verticalSwipe",jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 启动接口耗时上报
     */
    fun reportBootStrapTrace(step: String, duration: String, desc: String, startStyle: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("step", step)
            jsonObject.put("duration", duration)
            jsonObject.put("failed_desc", desc)
            jsonObject.put("start_style", startStyle)
            // interface_name is fixed to "bootStrap", and desc is sent under "failed_desc".
            jsonObject.put("interface_name", "bootStrap")
            getAnalytics()?.postEvent("interfaceTrace",jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportOperationTypeClick(operation_position: String, operation_type: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_position", operation_position)
            jsonObject.put("operation_type", operation_type)
            // Also posts "operationClick", but with only position and type; all other fields of
            // that event are absent.
            getAnalytics()?.postEvent("operationClick",jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportBookImp(from: String, book_id: String?, book_name: String?, position: Int?, book_status: String) {
        val param = ListImpParam()
        // Always marked as an exposure. This path fills a ListImpParam instead of JSON, so there
        // is no JSONException to catch.
        param.isExposure = true
        param.from = from
        param.bookId = book_id
        param.bookName = book_name
        param.position = position
        param.bookStatus = book_status
        getAnalytics()?.logListImp(param)
    }

}
