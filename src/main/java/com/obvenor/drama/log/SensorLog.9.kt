package com.obvenor.drama.log

import com.lib.log.XlogUtils
import com.mbridge.msdk.dycreator.bridge.eoqs.ScoPsjl
import com.obvenor.drama.task.TaskManager
import config.UserConfig
import org.json.JSONException
import org.json.JSONObject
import app.util3.JsonUtils

// Logs analytics events. It builds JSON payloads for each event and forwards them to the
// analytics service when one is available.
object SensorLog {

    /**
     * Reports "seriesShow". Nothing is sent, and nothing is logged, when getAnalytics() returns
     * null.
     */
    fun logSeriesShow(
        book_id: String,
        chapter_id: String, isChargeable: Boolean,
        onShelf: Boolean,
        serial_status: String
    ) {
        // Only JSONException is caught, so any other exception thrown by UserConfig or by the
        // analytics call reaches the caller.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("book_id", book_id)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("is_chargeable", isChargeable)
            jsonObject.put("on_shelf", onShelf)
            jsonObject.put("serial_status", serial_status)

            // The coin and bonus balances are read from UserConfig at call time instead of being
            // passed in, so they reflect the moment of the call.
            jsonObject.put("currency_coins", UserConfig.getCoins())
            jsonObject.put("currency_bonus", UserConfig.getBonus())

            getAnalytics()?.reportEvent("seriesShow", jsonObject)

        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 埋点：列表曝光
     *
     * @param from            显示入口
     * @param bookId          剧ID
     * @param chapterId       剧集ID
     * @param chapterName     剧集名称
     * @param chapterNumber   剧集排序
     * @param bookName        剧名称
     * @param isChargeable    是否收费剧
     */
    fun logListImpression(
        from: String,
        bookId: String?,
        traceId: String?,
        chapterId: String?,
        chapterName: String?,
        chapterNumber: String?,
        bookName: String?,
        isChargeable: Boolean,
        onShelf: Boolean,
        serial_status: String,
        chapterType: Int,
        isVip: Boolean,
        origin: String,
        origin_name: String,
        channel_id: String,
        channel_name: String,
        currencyMark: String?,
        sectionId: Int?,
        column_id: String,
        column_name: String,
        columnPosition: Int,
        first_play_source: String,
        first_play_source_name: String,
        content_id: String,
        content_name: String,
        buttonPos: Int?,
        contentType:String?,
        contentNote:String?,
        eventTag:String?,
        eventTagName:String?,
        ruleId:String?,
        isLocked:Boolean,
        bannerId: String?,
        bannerName: String?,
        positionId: String?,
        mark_type: String,
        mark_name: String,
        markCount: Int?,
        data_from: String,
        recommendId: String?,
        recommendName: String?,
        strategyFrom: String?,
        currency_play_source: String,
        currency_play_source_name: String,
        currencyName: String?,
        currencyCode: String?,
        adSource: String?,
        adSourceName: String?,
        adPlacementId: String?,
        adUnitId: String?,
        adTypeName: String?,
        adNetworkName: String?,
        isAdPlayed: Boolean,
        adMessage: String?,
        isPaidUser: Boolean?,
        adRequestId: String?,
        adPlayId :String?,
        isGuest :Boolean?
    ) {

        // The payload is built and reported inside the block passed to
        // TaskManager.runInBackground. Any JSONException is caught and logged inside that block,
        // so the caller never sees it.
        TaskManager.runInBackground {
            try {
                val jsonObject = JSONObject()
                // Nullable values go through JSONObject.put(String, Object), which removes the key
                // in org.json when the value is null. So a null traceId, isGuest, sectionId,
                // buttonPos or any other nullable argument is left out of the payload, not sent as
                // JSON null.
                jsonObject.put("trace_id", traceId)
                jsonObject.put("is_guest", isGuest)
                jsonObject.put("is_vip", isVip)
                jsonObject.put("from", from)
                jsonObject.put("book_id", bookId)
                jsonObject.put("chapter_id", chapterId)
                jsonObject.put("chapter_name", chapterName)
                jsonObject.put("chapter_number", chapterNumber)
                jsonObject.put("book_name", bookName)
                jsonObject.put("is_chargeable", isChargeable)
                jsonObject.put("on_shelf", onShelf)
                jsonObject.put("serial_status", serial_status)
                jsonObject.put("chapter_type", chapterType)
                jsonObject.put("origin", origin)
                jsonObject.put("origin_name", origin_name)
                jsonObject.put("channel_id", channel_id)
                jsonObject.put("channel_name", channel_name)
                jsonObject.put("currency_mark", currencyMark)
                jsonObject.put("section_id", sectionId)
                jsonObject.put("column_id", column_id)
                jsonObject.put("column_name", column_name)
                jsonObject.put("column_pos", columnPosition)
                jsonObject.put("is_ad_played", isAdPlayed)
                jsonObject.put("first_play_source", first_play_source)
                jsonObject.put("first_play_source_name", first_play_source_name)
                jsonObject.put("content_id", content_id)
                jsonObject.put("content_name", content_name)
                jsonObject.put("button_pos", buttonPos)
                jsonObject.put("content_type", contentType)
                jsonObject.put("content_note", contentNote)
                jsonObject.put("event_tag", eventTag)
                jsonObject.put("event_tag_name", eventTagName)
                jsonObject.put("rule_id", ruleId)
                jsonObject.put("is_locked", isLocked)
                jsonObject.put("banner_id", bannerId)
                jsonObject.put("banner_name", bannerName)
                jsonObject.put("position_id", positionId)
                jsonObject.put("mark_type", mark_type)
                jsonObject.put("mark_name", mark_name)
                jsonObject.put("mark_count", markCount)
                jsonObject.put("data_from", data_from)
                jsonObject.put("recommend_id", recommendId)
                jsonObject.put("recommend_name", recommendName)
                jsonObject.put("strategy_from", strategyFrom)
                jsonObject.put("currency_play_source", currency_play_source)
                jsonObject.put("currency_play_source_name", currency_play_source_name)
                jsonObject.put("currency_code", currencyCode)
                jsonObject.put("currency_name", currencyName)
                jsonObject.put("ad_source", adSource)
                jsonObject.put("ad_source_name", adSourceName)
                jsonObject.put("ad_placement_id", adPlacementId)
                jsonObject.put("ad_unit_id", adUnitId)
                jsonObject.put("ad_type_name", adTypeName)
                jsonObject.put("ad_network_name", adNetworkName)
                jsonObject.put("ad_message", adMessage)
                jsonObject.put("is_paid_user", isPaidUser)
                jsonObject.put("ad_request_id", adRequestId)
                jsonObject.put("ad_play_id", adPlayId)

                getAnalytics()?.reportEvent("listImpression", jsonObject)
            } catch (e: JSONException) {
                XlogUtils.logException(e)
            }
        }
    }

    /**
     * 埋点：剧集选集弹框展示
     *
     * @param book_id         剧ID
     * @param chapter_id      剧集ID
     * @param book_name       剧名称
     * @param isChargeable    是否收费剧
     * @param onShelf         是否上架
     * @param serial_status   连载状态
     */
    fun logSeriesChose(
        book_id: String, chapter_id: String, book_name: String, isChargeable: Boolean,
        onShelf: Boolean,
        serial_status: String
    ) {
        // Same payload as logSeriesShow plus book_name, reported as "seriesChose". The balances
        // are read from UserConfig at call time.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("book_id", book_id)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("is_chargeable", isChargeable)
            jsonObject.put("on_shelf", onShelf)
            jsonObject.put("serial_status", serial_status)

            jsonObject.put("currency_coins", UserConfig.getCoins())
            jsonObject.put("currency_bonus", UserConfig.getBonus())
            getAnalytics()?.reportEvent("seriesChose", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 埋点：按钮曝光
     *
     * @param buttonName       按钮名称
     * @param buttonTitle      按钮文案
     * @param buttonPos        按钮位置
     * @param bookId           剧ID
     * @param chapterId        剧集ID
     * @param isChoicePay      是否选集付费
     */
    fun logButtonShow(
        from: String?,
        buttonName: String?,
        buttonTitle: String?,
        bookId: String?,
        chapterId: String?,
        chapterNumber: String?,
        isChoicePay: Boolean?,
        coins: Int?,
        buttonPos: Int?,
        sectionId :Int?,
        chapterType:String?,
    ) {
        // Every argument is nullable, and each null one drops its key. An all-null call still
        // reports "buttonShow", with an empty object.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("button_name", buttonName)
            jsonObject.put("button_title", buttonTitle)
            jsonObject.put("book_id", bookId)
            jsonObject.put("chapter_id", chapterId)
            jsonObject.put("chapter_number", chapterNumber)
            jsonObject.put("is_choice_pay", isChoicePay)
            jsonObject.put("coins", coins)
            jsonObject.put("button_pos", buttonPos)
            jsonObject.put("section_id", sectionId)
            jsonObject.put("chapter_type", chapterType)
            getAnalytics()?.trackEvent("buttonShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 埋点：自动跳转
     *
     * @param from          跳转位置
     * @param book_id       跳转去剧ID
     * @param chapter_id    跳转去剧集ID
     * @param chapter_number跳转去 剧集排序
     * @param hint_type     类型
     * @param hint_name     提示名
     * @param book_pos      跳转去剧的position，-1则不填
     */

    fun logAutoRedirect(
        from: String,
        book_id: String,
        chapter_id: String,
        chapter_number: String,
        hint_type: String,
        hint_name: String,
        book_pos: Int?,
    ) {
        // The object is created outside the try and the event is sent after the try. If a put
        // fails, "autoRedirect" is still tracked with the keys added before the failure. Unlike
        // the other methods, a JSONException here does not suppress the event.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("from", from)
            jsonObject.put("book_id", book_id)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("hint_type", hint_type)
            jsonObject.put("hint_name", hint_name)
            // -1 means no position, and the key is left out. A null reaches put as a null value,
            // which also removes the key, so only a non-null value other than -1 is written. For
            // example, 3 gives "book_pos":3, while -1 and null give no book_pos at all.
            if (book_pos == null || book_pos != -1) {
                jsonObject.put("book_pos", book_pos)
            }
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
        getAnalytics()?.trackEvent("autoRedirect", jsonObject)
    }


    /**
     * Passes the source and referrer type straight on. Nothing is recorded when getAnalytics()
     * returns null.
     */
    fun logAppSource(appSource: String,SourceReferrerType:Int) {
        getAnalytics()?.setAppSource(appSource,SourceReferrerType)
    }



    fun logH5AdStartDisplay(group_id: String, group_name: String, layer_id: String, layer_name: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            getAnalytics()?.trackEvent("H5AdStartDisplay", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 运营位曝光埋点
     *
     * @param operationName     运营位名称
     * @param operation_id      运营位ID
     * @param operationPosition 运营位位置
     * @param operationType     运营位类型
     */
    fun logOperationShow(
        operationName: String?,
        operation_id: String?,
        operationPosition: String?,
        operationType: String?,
        book_id: String?,
        book_name: String?,
        chapter_id: String?,
        chapter_name: String?,
        chapter_number: String?,
        eleContent: String?
    ) {
        // Every parameter is nullable. Null ones are omitted from the "operationShow" payload
        // rather than sent as null.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_name", operationName)
            jsonObject.put("operation_id", operation_id)
            jsonObject.put("operation_position", operationPosition)
            jsonObject.put("operation_type", operationType)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_name", chapter_name)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("ele_content", eleContent)
            getAnalytics()?.trackEvent("operationShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 用户返回时埋点
     */
    fun logPageBack(from: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            getAnalytics()?.trackEvent("pageBack", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * sharePopShow
     */
    fun logSharePopShow(type: String, from: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("type", type)
            jsonObject.put("from", from)
            getAnalytics()?.trackEvent("sharePopShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * maxadRequest
     */
    fun logMaxAdRequestRevenue(
        maxad_adtype: String,
        group_id: String,
        group_name: String,
        layer_id: String,
        layer_name: String,
        maxad_adPlacement: String,
        revenue: Double,
        maxad_adUnitIdentifier: String,
        maxad_networkName: String,
        adcycle_id: String,
        request_type: String
    ) {
        // Shares the event name "maxadRequest" with logMaxAdRequest but carries a different key
        // set: group, layer, network and revenue. Consumers therefore see two payload shapes under
        // one event name.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            // Revenue goes through JsonUtils.formatDouble before it is stored. The key is
            // new_max_ad_revenue rather than a maxad_ one, and the rewarded play-completed and
            // display-failed events use the same key.
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatDouble(revenue))
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("adcycle_id", adcycle_id)
            jsonObject.put("request_type", request_type)
            getAnalytics()?.reportEvent("maxadRequest", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Reports "maxadRequest" without revenue, group or layer fields. adcycle_id and
     * maxad_adPlacement are omitted when null.
     */
    fun logMaxAdRequest(
        maxad_adtype: String,
        maxad_adUnitIdentifier: String,
        adcycle_id: String?,
        request_type: String,
        mediation_type: String,
        maxad_adPlacement: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("adcycle_id", adcycle_id)
            jsonObject.put("request_type", request_type)
            jsonObject.put("mediation_type", mediation_type)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            getAnalytics()?.reportEvent("maxadRequest", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * maxadRewardedAdsPlaycompleted
     */
    fun logMaxAdRewardedPlayCompleted(
        maxad_adtype: String,
        group_id: String,
        group_name: String,
        layer_id: String,
        layer_name: String,
        maxad_adPlacement: String,
        revenue: Double,
        maxad_adUnitIdentifier: String,
        maxad_networkName: String,
        adcycle_id: String,
        request_type: String
    ) {
        // Carries the same fields as logMaxAdRequestRevenue, sent under
        // "maxadRewardedAdsPlaycompleted". Only the order of the puts differs.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatDouble(revenue))
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("adcycle_id", adcycle_id)
            jsonObject.put("request_type", request_type)
            getAnalytics()?.reportEvent("maxadRewardedAdsPlaycompleted", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * maxadRewardedAdsDisplayFailed
     */
    fun logMaxAdRewardedDisplayFailed(
        maxad_adtype: String,
        maxad_adsize: String?,
        maxad_adUnitIdentifier: String,
        maxad_networkName: String,
        maxad_adPlacement: String,
        revenue: Double,
        maxad_revenuePrecision: String?,
        maxad_requestLatency: Long?,
        maxad_DSPName: String?,
        maxad_DSPIdentifier: String?,
        maxad_loading_fail_message: String,
        maxad_loading_fail_code: String,
        layer_id: String,
        layer_name: String,
        group_id: String,
        group_name: String,
        book_id: String,
        book_name: String,
        chapter_id: String,
        chapter_name: String,
        chapter_number: String,
        mediated_network_error_message: String,
        mediation_type: String
    ) {
        // The nullable size, precision, latency and DSP fields are dropped when null. All other
        // keys are always present.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_adsize", maxad_adsize)
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatDouble(revenue))
            jsonObject.put("maxad_revenuePrecision", maxad_revenuePrecision)
            jsonObject.put("maxad_requestLatency", maxad_requestLatency)
            jsonObject.put("maxad_DSPName", maxad_DSPName)
            jsonObject.put("maxad_DSPIdentifier", maxad_DSPIdentifier)
            jsonObject.put("maxad_loading_fail_message", maxad_loading_fail_message)
            jsonObject.put("maxad_loading_fail_code", maxad_loading_fail_code)
            jsonObject.put("mediated_network_error_message", mediated_network_error_message)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_name", chapter_name)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("mediation_type", mediation_type)
            getAnalytics()?.reportEvent("maxadRewardedAdsDisplayFailed", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 本地货币充值埋点
     */
    fun logRechargeCurrencyLocal(currency_step:Int,currency_desc:String?){
        // currency_step is always written. currency_desc is omitted when null.
        val jsonObject = JSONObject()
        try{
            jsonObject.put("currency_step", currency_step)
            jsonObject.put("currency_desc", currency_desc)
            getAnalytics()?.trackEvent("rechargeCurrencyLocal", jsonObject)
        }catch (e:JSONException){
            XlogUtils.logException(e)
        }
    }

    /**
     * 埋点：页面打开时长
     */
    fun logPageOpenDuration(
        page_name: String,
        page_load: Long,
        page_network: Long,
        page_render: Long,
        page_prepare_play: Long,
        page_duration: Long,
        page_message: String
    ) {
        // Read as milliseconds, the limit is 1000L * 60 * 60 * 24 = 86,400,000, one day. A
        // page_duration of a day or more returns before anything is built, so no event is
        // reported. The other timing fields are not checked.
        if (page_duration >= 1000L * 60 * 60 * 24) {
            return
        }
        try {
            val jsonObject = JSONObject()
            jsonObject.put("page_name", page_name)
            jsonObject.put("page_load", page_load)
            jsonObject.put("page_network", page_network)
            jsonObject.put("page_render", page_render)
            jsonObject.put("page_prepare_play", page_prepare_play)
            jsonObject.put("page_duration", page_duration)
            jsonObject.put("page_message", page_message)
            getAnalytics()?.trackEvent("pageOpenDuration", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun logEndRecShow(
        end_rec_id: String,
        end_rec_name: String,
        book_id: String,
        book_name: String,
        origin: String, origin_name: String,
        channel_id: String, channel_name: String,
        sectionId :Int?,
        column_id:String,
        column_name:String,
        column_pos:String,
        first_play_source :String,
        first_play_source_name:String,
        content_id:String,
        content_name:String,
        buttonPos :Int?,
        log_id :String,
        scene_id:String, exp_id:String,
        strategy_id:String,
        strategy_name:String,
        algorithmRecomDot:String
    ){
        // Built and reported inside the block passed to TaskManager.runInBackground, like
        // logListImpression. A JSONException is caught and logged inside that block, not by the
        // caller.
        TaskManager.runInBackground {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("end_rec_id", end_rec_id)
                jsonObject.put("end_rec_name", end_rec_name)
                jsonObject.put("book_id", book_id)
                jsonObject.put("book_name", book_name)
                jsonObject.put("origin", origin)
                jsonObject.put("origin_name", origin_name)
                jsonObject.put("channel_id", channel_id)
                jsonObject.put("channel_name", channel_name)
                jsonObject.put("section_id", sectionId)
                jsonObject.put("column_id", column_id)
                jsonObject.put("column_name", column_name)
                jsonObject.put("column_pos", column_pos)
                jsonObject.put("content_id", content_id)
                jsonObject.put("content_name", content_name)
                jsonObject.put("button_pos", buttonPos)
                jsonObject.put("log_id", log_id)
                jsonObject.put("scene_id", scene_id)
                jsonObject.put("exp_id", exp_id)
                jsonObject.put("strategy_id", strategy_id)
                jsonObject.put("strategy_name", strategy_name)
                jsonObject.put("algorithm_recom_dot", algorithmRecomDot)
                getAnalytics()?.reportEvent("endRecShow", jsonObject)
            } catch (e: JSONException) {
                XlogUtils.logException(e)
            }
        }
    }

    /**
     * Click and show are separate event names that carry the same coin_position key.
     */
    fun logFoldCoinSellClick(coinPosition:String){
        try{
            val jsonObject = JSONObject()
            jsonObject.put("coin_position", coinPosition)
            getAnalytics()?.trackEvent("FoldCoinSellClick", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun logFoldCoinSellShow(coinPosition: String){
        try{
            val jsonObject = JSONObject()
            jsonObject.put("coin_position", coinPosition)
            getAnalytics()?.trackEvent("FoldCoinSellShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun logCoinUpgradeMembershipClick(isUpgrade:Boolean,stage: String){
        try{
            val jsonObject = JSONObject()
            jsonObject.put("coins_upgrade_membership", stage)
            // When isUpgrade is true, the event name is the constant ScoPsjl.IRaF; otherwise it is
            // "coinUpgradeMembershipsClick". In both cases the payload is only the stage, under
            // coins_upgrade_membership.
            val event = if(isUpgrade) ScoPsjl.IRaF else "coinUpgradeMembershipsClick"
            getAnalytics()?.reportEvent(event, jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }
}
