package com.obvenor.drama.log

import com.lib.log.XlogUtils
import com.obvenor.drama.task.TaskManager
import config.DramaboxConfig
import io.bidmachine.media3.exoplayer.source.ads.lNLj.mtCgzSlXvxQYK
import kotlin.LazyThreadSafetyMode
import org.json.JSONException
import org.json.JSONObject
import services.ServiceLocator
import app.analytics.AccountService
import app.analytics.PageShowParam
import app.util3.JsonUtils

class SensorLog {

    /**
     * createService is not called until the value is first read. The default lazy mode
     * synchronizes that first read across threads.
     */
    private val analyticsLazy = lazy { createService() }

    fun getSensorPageName(activityFragmentName: String): String {
        val service = ServiceLocator.getService(AccountService::class.java)
        // Returns an empty string when no AccountService is registered or it has no page name for
        // this activity or fragment.
        return service?.getPageName(activityFragmentName) ?: ""
    }

    // 浮窗弹出量
    fun trackFloatNotifPopOpen(timing: String,popType : String){
        try {
            val json = JSONObject()
            json.put("timing", timing)
            json.put("pop_type", popType)
            // When analytics is null, the event is dropped silently. This holds for every method
            // here that uses the safe call.
            analytics?.trackEvent("FloatNotifPopOpen",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackModule(
        moduleName: String,
        from: String,
        moduleId: String,
        feed_from: String,
        channel_id: String,
        channel_name: String,
        channel_pos: Int?,
        module_pos: Int,
        tag_name: String?,
        isClick: Boolean?
    ) {
        analytics?.trackModule(
            moduleName,
            from,
            moduleId,
            feed_from,
            channel_id,
            channel_name,
            channel_pos,
            module_pos,
            tag_name,
            isClick
        )
    }

    fun trackEndRecPlay(
        type: String,
        end_rec_id: String,
        end_rec_name: String,
        book_id: String,
        book_name: String,
        origin: String,
        origin_name: String,
        channel_id: String,
        channel_name: String,
        channel_pos: Int?,
        column_id: String,
        column_name: String,
        column_pos: Int,
        first_play_source: String,
        first_play_source_name: String,
        content_id: String,
        content_name: String,
        content_pos: Int,
        log_id: String,
        scene_id: String,
        exp_id : String,
        strategy_id : String,
        strategy_name : String,
    ) {

        // The JSON is built and sent inside the task, so the caller does not wait. A JSONException
        // is caught and logged on the task, never thrown back to the caller.
        TaskManager.runTask {
            try {
                val json = JSONObject().apply {
                    put("type", type)
                    put("end_rec_id", end_rec_id)
                    put("end_rec_name", end_rec_name)
                    put("book_id", book_id)
                    put("book_name", book_name)
                    put("origin", origin)
                    put("origin_name", origin_name)
                    put("channel_id", channel_id)
                    put("channel_name", channel_name)
                    // channel_pos is nullable, so this goes to put(String, Object). A null value
                    // removes the key rather than writing a JSON null, so the event then has no
                    // channel_pos.
                    put("channel_pos", channel_pos)
                    put("column_id", column_id)
                    put("column_name", column_name)
                    put("column_pos", column_pos)
                    put("content_id", content_id)
                    put("content_name", content_name)
                    put("content_pos", content_pos)
                    put("log_id", log_id)
                    put("scene_id", scene_id)
                    put("exp_id", exp_id)
                    put("strategy_id", strategy_id)
                    put("strategy_name", strategy_name)
                }
                analytics?.trackEvent("endRecPlay",json)
            }catch (e : JSONException){
                XlogUtils.logException(e)
            }
        }
    }

    fun trackFloatNotifPopShow(timing: String,popType : String){
        try {
            val json = JSONObject()
            json.put("timing", timing)
            json.put("pop_type", popType)
            analytics?.trackEvent("FloatNotifPopShow",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackCommonEvent(
        from_channel: String?,
        from_source: String?,
        book_id: String?,
        book_name: String?,
        chapter_id: String?,
        chapter_name: String?,
        chapter_title: String?,
        channel_id: String?,
        channel_name: String?,
        channel_pos: Int?,
        channel_type: String?,
        column_id: String?,
        column_name: String?,
        column_pos: Int?,
        has_ad_unlock_btn: Boolean?,
        page_title: String?,
        subscribe_type: String?,
        book_no: Int?,
        has_rate: Boolean?,
        play_type : String?,
        tab_id_name: String?,
        subscribe_panel: String?,
    ) {
        // Parameter names are not the field names. channel_* feeds tab*, column_* feeds cdId and
        // item*, chapter_title feeds chapterNumber, and tab_id_name feeds categoryId.
        val params = PageShowParam().apply {
            this.fromPage = from_channel
            this.routeSource = from_source
            // Coins and bonus are read from DramaboxConfig at call time, not passed in. The
            // page-show event reflects the balance at the moment of the call.
            this.currencyCoins = DramaboxConfig.getCoins()
            this.currencyBonus = DramaboxConfig.getBonus()
            this.bookId = book_id
            this.bookName = book_name
            this.chapterId = chapter_id
            this.chapterName = chapter_name
            this.chapterNumber = chapter_title
            this.hasAdsUnlockButton = has_ad_unlock_btn
            this.pageTitle = page_title
            this.subscribeStatus = subscribe_type
            this.bookNo = book_no
            this.tabId = channel_id
            this.tabName = channel_name
            this.tabPos = channel_pos
            this.channelType = channel_type
            this.cdId = column_id
            this.itemName = column_name
            this.itemPos = column_pos
            this.hasRate = has_rate
            this.playType = play_type
            this.categoryId = tab_id_name
            this.subscribePanel = subscribe_panel
        }
        // There is no try here, because PageShowParam is filled by plain assignments with no JSON
        // calls.
        analytics?.trackPageShow(params)
    }


    //登录触发loginPopupShow
    fun trackLoginPopupShow(
        popUpType: String, triggerScene: String
    ) {
        try {
            val json = JSONObject().apply {
                put("popup_type", popUpType)
                put("trigger_scene", triggerScene)
            }
            analytics?.trackEvent("loginPopupShow",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackCardClick(
        card_name: String,
        exp_book_list: List<String>,
        from: String,
        feed_from: String,
        content_pos: Int,
        channel_id: String,
        channel_name: String,
        channel_pos: Int?,
        column_id: String,
        column_name: String,
        tag_name: String?,
        has_extra : Boolean?
    ) {
        // properties is created outside the try, and the report comes after the catch. If a put
        // throws, the keys added so far are still reported.
        val properties = JSONObject()
        try {
            properties.put("card_name", card_name)
            // The list is stored as an Object value. An empty list still adds the key.
            properties.put("exp_book_list", exp_book_list)
            properties.put("from",from)
            properties.put("feed_from", feed_from)
            properties.put("content_pos", content_pos)
            properties.put("channel_id",channel_id)
            properties.put("channel_name", channel_name)
            properties.put("channel_pos", channel_pos)
            properties.put("column_id", column_id)
            properties.put("column_name", column_name)
            properties.put("tag_name",tag_name)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
        analytics?.reportEvent("cardClick",properties)

        // has_extra is never written into properties. It only triggers a second, empty extra
        // event, and only when it is exactly true. Null and false both skip it.
        if (has_extra == true){
            analytics?.reportExtraEvent("cardClick",JSONObject())
        }
    }

    fun trackSlide(
        from: String,
        type: String,
        book_id: String,
        chapter_id: String,
        chapter_number: String,
        hint_type: String,
        hint_name: String
    ) {
        // As in trackCardClick, a put failure still sends the partially filled properties.
        val properties = JSONObject()
        try {
            properties.put("from", from)
            properties.put("type", type)
            properties.put("book_id", book_id)
            properties.put("chapter_id", chapter_id)
            properties.put("chapter_number", chapter_number)
            properties.put("hint_type", hint_type)
            properties.put("hint_name", hint_name)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
        analytics?.reportEvent("slide",properties)
    }

    fun trackPageTime(
        from: String, duration: Int
    ) {
        try {
            val json = JSONObject().apply {
                put("from", from)
                put("duration", duration)
            }
            analytics?.trackEvent("pageTime",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackSurveyPopupClick(
        option: String
    ) {
        try {
            val json = JSONObject().apply {
                put("option", option)
            }
            analytics?.reportEvent("surveyPopupClick",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackMemberUpgradePlace(
        countdown: String, mark_name: String?
    ) {
        try {
            val json = JSONObject().apply {
                put("countdown", countdown)
                put("mark_name", mark_name)
            }
            analytics?.trackEvent("member_upgrade_place",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackPause(
        type: String,
        from: String,
        point: Int,
        book_id: String,
        book_name: String,
        chapter_number: String,
        chapter_id: String
    ) {
        try {
            val json = JSONObject().apply {
                put("type", type)
                put("from", from)
                put("point", point)
                put("book_id", book_id)
                put("book_name", book_name)
                put("chapter_number", chapter_number)
                put("chapter_id", chapter_id)
            }
            analytics?.reportEvent("pause",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackSurveyPopupShow() {
        try {
            val json = JSONObject()
            analytics?.reportEvent("surveyPopupShow",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackMaxAdLoadingSuccess(
        maxad_adtype: String,
        maxad_adsize: String?,
        maxad_adUnitIdentifier: String,
        maxad_networkName: String,
        maxad_adPlacement: String?,
        ad_revenue: Double?,
        maxad_revenuePrecision: String?,
        maxad_requestLatency: Long?,
        maxad_DSPName: String?,
        maxad_DSPIdentifier: String?,
        layer_id: String?,
        layer_name: String?,
        group_id: String?,
        group_name: String?,
        adcycle_id: String?,
        request_type: String,
        extraValue: String
    ) {
        // extraKey is written last. If it ever equals one of the fixed keys below, its value
        // replaces that entry.
        val extraKey = mtCgzSlXvxQYK.pemw
        try {
            val json = JSONObject().apply {
                put("maxad_adtype", maxad_adtype)
                put("maxad_adsize", maxad_adsize)
                put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
                put("maxad_networkName", maxad_networkName)
                put("maxad_adPlacement", maxad_adPlacement)
                // Revenue is stored under new_max_ad_revenue, not a maxad_ key. The key is left
                // out entirely when ad_revenue is null, and the value is passed through
                // JsonUtils.formatDouble first.
                ad_revenue?.let { put("new_max_ad_revenue", JsonUtils.formatDouble(it)) }
                put("maxad_revenuePrecision", maxad_revenuePrecision)
                put("maxad_requestLatency", maxad_requestLatency)
                put("maxad_DSPName", maxad_DSPName)
                put("maxad_DSPIdentifier", maxad_DSPIdentifier)
                put("layer_id", layer_id)
                put("layer_name", layer_name)
                put("group_id", group_id)
                put("group_name", group_name)
                put("adcycle_id", adcycle_id)
                put("request_type", request_type)
                put(extraKey, extraValue)
            }
            analytics?.trackEvent("maxadLoadingSuccess",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    // 奥登点击 payMethodPopupClick
    fun trackPayMethodPopupClick(
        ele_content: String
    ){
        try {
            val json = JSONObject().apply {
                // Both the click and the show event carry this same fixed pay_method value.
                put("pay_method", "Android_adyen")
                put("ele_content", ele_content)
            }
            analytics?.reportEvent("payMethodPopupClick",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackSwitchCdn(
        address_from: String, address_to: String, from: String, cdn_type: String
    ) {
        try {
            val json = JSONObject().apply {
                put("address_from", address_from)
                put("address_to", address_to)
                put("from", from)
                put("cdn_type", cdn_type)
            }
            analytics?.reportEvent("switchCDN",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    // 奥登投放量 payMethodPopupShow
    fun trackPayMethodPopupShow(){
        try {
            val json = JSONObject().apply {
                put("pay_method", "Android_adyen")
            }
            analytics?.reportEvent("payMethodPopupShow",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackSwitchQuality(
        switch_type: String,
        switch_from: String,
        switch_to: String,
        from: String
    ) {
        try {
            val json = JSONObject().apply {
                put("switch_type", switch_type)
                put("switch_from", switch_from)
                put("switch_to", switch_to)
                put("from", from)
            }
            analytics?.reportEvent("switchQuality",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    // 打卡ChekPopPlay
    fun trackCheckPopPlay(
        layer_id: String, group_id: String,
        ad_id: String, ad_platform: String, is_ad_filled: Boolean,
        rewards: Int, task_type: String, ui_style: String?
    ) {
        try {
            val json = JSONObject().apply {
                put("layer_id", layer_id)
                put("group_id", group_id)
                put("ad_id", ad_id)
                put("ad_platform", ad_platform)
                put("is_ad_filled", is_ad_filled)
                put("rewards", rewards)
                put("task_type", task_type)
                put("ui_style", ui_style)
            }
            analytics?.trackEvent("checkPopPlay",json)

        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    // 打卡页面CheckButtonClick
    fun trackCheckButtonClick(
        layer_id: String?,
        group_id: String?,
        check_days: Int?,
        rewards: Int?,
        status: String?,
        task_type: String?,
        ad_id: String?,
        ad_platform: String?,
        is_ad_filled: Boolean?,
        from: String?
    ) {
        try {
            val json = JSONObject().apply {
                put("layer_id", layer_id)
                put("group_id", group_id)
                put("check_days", check_days)
                put("rewards", rewards)
                put("status", status)
                put("task_type", task_type)
                put("ad_id", ad_id)
                put("ad_platform", ad_platform)
                put("is_ad_filled", is_ad_filled)
                put("from", from)
            }
            analytics?.trackEvent("checkButtonClick",json)

        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    // 打卡页面投放CheckButtonShow
    fun trackCheckButtonShow(status : String?) {
        try {
            val json = JSONObject().apply { put("status", status) }

            analytics?.trackEvent("checkButtonShow",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    // 打卡ChekPopShow
    fun trackCheckPopShow(
        check_days: Int, rewards: Int,
        task_type: String,
        ui_style: String?,
        popName: String?
    ) {
        try {
            val json = JSONObject().apply {
                put("check_days", check_days)
                put("rewards", rewards)
                put("task_type", task_type)
                put("ui_style", ui_style)
                put("popName", popName)
            }
            analytics?.trackEvent("checkPopShow",json)

        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackSupplementOrder(
        book_id: String?,
        result: Int,
        amount: Double?,
        order_id: String?,
        given_coins: Int?,
        given_bonus: Int?,
        error_detail: String?,
        error_code: Int?,
        from: String,
        google_json: String?
    ) {
        try {
            val json = JSONObject().apply {
                // Only result == 1 reports "success". Every other value, including 0 and
                // negatives, reports "check_failed".
                put("result", if (result == 1) "success" else "check_failed")
                // amount is boxed into put(String, Object). A NaN or infinite amount makes put
                // throw, and the event is then only logged.
                put("amount", amount)
                put("order_id", order_id)
                put("book_id", book_id)
                put("error_detail", error_detail)
                put("given_coins", given_coins)
                put("given_bonus", given_bonus)
                put("error_code", error_code)
                put("from", from)
                put("google_json", google_json)
            }
            analytics?.trackEvent("supplementOrder",json)
        } catch (e: Exception) {
            XlogUtils.logException(e)
        }
    }

    fun trackCardExposure(
        card_name: String,
        exp_book_list: List<String>,
        from: String,
        feed_from: String,
        content_pos: Int?,
        channel_id: String,
        channel_name: String,
        channel_pos: Int?,
        column_id: String,
        column_name: String,
        tag_name: String?,
        has_extra: Boolean?
    ){
        // This is passed straight through with no try. The argument order must match the analytics
        // signature exactly.
        analytics?.trackCardExposure(
            card_name, exp_book_list, from, feed_from, content_pos, channel_id, channel_name, channel_pos, column_id, column_name, tag_name, has_extra
        )
    }

    fun trackPayment(
        paytrack_type: Int, product_id: String?, order_id: String?, transaction_id: String?
    ) {
        try {
            // A negative paytrack_type sends nothing. Zero and positive values are reported.
            if (paytrack_type < 0) return
            val json = JSONObject().apply {
                put("paytrack_type", paytrack_type)
                // Null ids become empty strings so the three keys are always present. Otherwise
                // put with null would remove them.
                put("product_id", product_id ?: "")
                put("order_id", order_id ?: "")
                put("transaction_id", transaction_id ?: "")
            }
            analytics?.trackEvent("paymentTracking",json)
        } catch (e: Exception) {
            // Catching Exception also keeps failures inside trackEvent from reaching the payment
            // flow.
            XlogUtils.logException(e)
        }
    }

    /*
    切换速率trackSwitchSpeed
     */
    fun trackSwitchSpeed(
        switch_from: Float, switch_to: Float, switch_type: String
    ) {
        try {
            val json = JSONObject().apply {
                // Kotlin Float does not widen to put(String, double), so the value is boxed as an
                // Object. A NaN or infinite speed makes put throw JSONException, and the event is
                // not sent. Example: switch_from = Float.NaN is only logged.
                put("switch_from", switch_from)
                put("switch_to", switch_to)
                put("switch_type", switch_type)
            }

            analytics?.reportEvent("switchSpeed",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    companion object {
        /**
         * SYNCHRONIZED matches the default mode. createInstance runs on the first read of
         * instance, and every caller then shares that one SensorLog.
         */
        private val holder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }

        val instance: SensorLog
            get() = holder.value

        private fun emptyIfNull(value: String?): String {
            return value ?: ""
        }
    }
}
