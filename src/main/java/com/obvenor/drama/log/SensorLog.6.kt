package com.obvenor.drama.log

import analytics.EventParams
import androidx.transition.koYL.WUNcnqLmpWhy
import com.lib.log.XlogUtils
import com.obvenor.drama.task.TaskManager
import org.json.JSONException
import org.json.JSONObject
import user.UserStore
import app.util3.DeviceInfo
import app.util3.JsonUtils

class SensorLog {
    /**
     * Built on first use, not at construction. Every call site goes through ?., so when this is
     * null the event is silently dropped and nothing is logged.
     */
    val tracker by lazy { createTracker() }

    companion object {
        /**
         * One shared instance, created under a lock so concurrent first calls cannot build two.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SensorLog() }

        /**
         * org.json drops a key when its value is null. Wrapping a value here keeps the key present
         * as "". The other methods pass nullable values straight to put, so those keys are simply
         * missing when null.
         */
        private fun emptyIfNull(value: String?): String {
            return value.orEmpty()
        }
    }

    /**
     * from is non-null, while bookId and chapterNumber may be null and are then left out of the
     * payload.
     */
    fun playPageShare(isShow: Boolean, bookId: String?, chapterNumber: String?, from: String) {
        try {
            val json = JSONObject().apply {
                put("book_id", bookId)
                put("chapter_number", chapterNumber)
                put("from", from)
            }
            // Show and click share the same payload and differ only in event name.
            val eventName = if (isShow) "playPageShareShow" else "playPageShareClick"
            tracker?.trackEvent(eventName, json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    fun playPageShareMethod(
        isShow: Boolean,
        bookId: String?,
        chapterNumber: String?,
        shareMethod: String?,
        from: String?,
        shareRewardTip: String?,
        shareType: String?
    ) {
        try {
            val json = JSONObject().apply {
                put("book_id", bookId)
                put("chapter_number", chapterNumber)
                put("share_method", shareMethod)
                put("from", from)
                put("share_reward_tip", shareRewardTip)
                put("share_type", shareType)
            }
            // The event name follows isShow as above. Nullable arguments that are null leave their
            // keys out of the payload.
            val eventName = if (isShow) "playPageShareMethodShow" else "playPageShareMethodClick"
            tracker?.trackEvent(eventName, json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    fun trackPurchaseResult(
        result_num: Int,
        orderId: String?,
        error_detail: String?,
        from: String?,
        book_id: String?,
        book_name: String?,
        chapter_id: String?,
        chapter_number: String?,
        layer_id: String?,
        group_id: String?,
        purchase_type: String,
        purchase_id: String?,
        product_id: String?,
        amount: Double,
        given_coins: Int,
        given_bonus: Int,
        error_code: Int,
        billingResponseCode: Int?,
        uiMessage: String?,
        purchaseType: String?,
        algorithm_recom_dot: String?
    ) {
        val json = JSONObject()
        try {
            // Order matters: result_num == 1 wins even when error_code is set, so 1 with code 36
            // still sends "success". With any other result_num, 36, 20 and 21 map to their own
            // labels and every other code, 0 included, becomes "payment_failed".
            json.put(
                "result",
                when {
                    result_num == 1 -> "success"
                    36 == error_code -> "user_cancel"
                    20 == error_code -> "order_failed"
                    21 == error_code -> "check_failed"
                    else -> "payment_failed"
                }
            )
            json.put("order_id", emptyIfNull(orderId))
            json.put("error_detail", emptyIfNull(error_detail))
            json.put("from", emptyIfNull(from))
            json.put("book_id", emptyIfNull(book_id))
            json.put("book_name", emptyIfNull(book_name))
            json.put("chapter_id", emptyIfNull(chapter_id))
            json.put("chapter_number", emptyIfNull(chapter_number))
            json.put("layer_id", emptyIfNull(layer_id))
            json.put("group_id", emptyIfNull(group_id))
            json.put("purchase_type", emptyIfNull(purchase_type))
            json.put("purchase_id", emptyIfNull(purchase_id))
            json.put("product_id", emptyIfNull(product_id))
            json.put("pay_method", "google_pay")
            // Read from UserStore when the event is built, not passed in by the caller, so it
            // reflects the state at send time.
            json.put("is_first_purchase", UserStore.isFirstPurchase())
            json.put("product_id", emptyIfNull(product_id))
            // A NaN or infinite amount makes put throw JSONException. The catch below then skips
            // both tracker calls and only logs the error.
            json.put("amount", amount)
            json.put("given_coins", given_coins)
            json.put("given_bonus", given_bonus)
            json.put("error_code", error_code)
            // billingResponseCode and uiMessage are nullable and not wrapped, so a null removes
            // these keys instead of sending "".
            json.put("billingResultCode", billingResponseCode)
            json.put("billingResultMessage", uiMessage)
            json.put("purchase_template", purchaseType)
            tracker?.trackEvent("purchaseResult", json)
            // This key is added only after the trackEvent call, so trackEvent receives the object
            // without it and sendEvent receives the same instance with it. Moving this line above
            // trackEvent would put algorithm_recom_dot into both calls.
            json.put("algorithm_recom_dot", algorithm_recom_dot)
            tracker?.sendEvent("purchaseResult", json)
        } catch (exception: JSONException) {
            XlogUtils.logError(exception)
        }
    }

    /**
     * A single-field event; type is required, so the key is always present.
     */
    fun trackToast(type: String) {
        try {
            val json = JSONObject().apply {
                put("type", type)
            }
            tracker?.trackEvent("toastShow", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    fun resubscribeNotice(isShow: Boolean, style: String?, content: String?, button: String?) {
        try {
            val json = JSONObject().apply {
                // The style argument is sent under the resubscribe_title key.
                put("resubscribe_title", style)
                put("resubscribe_content", content)
                put("resubscribe_button", button)
            }
            val eventName = if (isShow) "resubscribeNoticeShow" else "resubscribeNoticeClick"
            tracker?.trackEvent(eventName, json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    fun pushClick(
        parent_task_id: String,
        action_type: String,
        push_tittle: String,
        push_content: String,
        push_source: String,
        layer_id: String,
        layer_name: String,
        first_visit: Boolean,
        isFloat: Boolean,
        type: String?,
        Pic: Boolean,
        Button: Boolean,
        Label: Boolean,
        book_id: String?,
        book_name: String?,
        send_type: String?,
        send_timing: String?,
        content_type: String?,
        text_tag: String?,
        group_id: String?,
        group_name: String?,
        count_down: String?
    ) {
        try {
            val json = JSONObject().apply {
                // Keys are sent exactly as written, including push_tittle and the capitalized Pic,
                // Button and Label. Renaming any of them renames that field in the event.
                put("parent_task_id", parent_task_id)
                put("action_type", action_type)
                put("push_tittle", push_tittle)
                put("push_content", push_content)
                put("push_source", push_source)
                put("layer_id", layer_id)
                put("layer_name", layer_name)
                put("first_visit", first_visit)
                put("isFloat", isFloat)
                put("type", type)
                put("Pic",Pic)
                put("Button", Button)
                put("Label", Label)
                put("book_id", book_id)
                put("book_name", book_name)
                put("send_type", send_type)
                put("send_timing", send_timing)
                put("content_type", content_type)
                put("text_tag", text_tag)
                put("group_id",  group_id)
                put("group_name", group_name)
                put("count_down", count_down)
            }
            val service = tracker
            service?.reportEvent("pushClick", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    fun playDuration(
        from: String,
        book_id: String,
        book_name: String,
        duration: Int,
        length: Int,
        position: Float
    ) {
        try {
            val json = JSONObject().apply {
                put("from", from)
                put("book_id", book_id)
                put("book_name", book_name)
                put("duration", duration)
                // position is a Float. NaN or infinity makes put throw, and the event is dropped
                // and only logged.
                put("position", position)
                put("length", length)
            }
            // Sent through reportEvent with no extra processing of duration or length.
            tracker?.reportEvent("playDuration", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    fun maxadShow(
        maxad_adtype: String,
        maxad_adsize: String?,
        maxad_adUnitIdentifier: String,
        maxad_networkName: String?,
        maxad_adPlacement: String,
        new_max_ad_revenue: Double?,
        maxad_revenuePrecision: String?,
        maxad_requestLatency: Long?,
        maxad_DSPName: String?,
        maxad_DSPIdentifier: String?,
        layer_id: String,
        layer_name: String,
        group_id: String,
        group_name: String,
        book_id: String,
        book_name: String,
        chapter_id: String,
        chapter_name: String,
        chapter_number: String,
        play_source: String,
        play_source_name: String,
        operation_source: String?,
        request_type: String,
        mediation_type: String,
        operation_name: String,
        operation_id: String,
        operation_position: String,
        operation_type: String,
        task_id: String,
        task_type: String
    ) {
        // The event is built and sent off the calling thread
        TaskManager.runTask {
            // The JSONException is caught inside the task, so a bad value drops this event without
            // reaching TaskManager. The arguments are captured when maxadShow is called, not when
            // the task runs.
            try {
                val json = JSONObject().apply {
                    put("maxad_adtype", maxad_adtype)
                    put("maxad_adsize", maxad_adsize)
                    put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
                    put("maxad_networkName", maxad_networkName)
                    put("maxad_adPlacement", maxad_adPlacement)
                    // Passed as is. A null revenue removes the key, and NaN or infinity throws, so
                    // no event is sent.
                    put("new_max_ad_revenue", new_max_ad_revenue)
                    put("maxad_revenuePrecision", maxad_revenuePrecision)
                    put("maxad_requestLatency", maxad_requestLatency)
                    put("maxad_DSPName", maxad_DSPName)
                    put("maxad_DSPIdentifier", maxad_DSPIdentifier)
                    put("layer_id", layer_id)
                    put("layer_name", layer_name)
                    put("group_id", group_id)
                    put("group_name", group_name)
                    put("book_id", book_id)
                    put("book_name", book_name)
                    put("chapter_id", chapter_id)
                    put("chapter_name", chapter_name)
                    put("chapter_number", chapter_number)
                    put("play_source", play_source)
                    put("play_source_name", play_source_name)
                    put("operation_source", operation_source)
                    put("request_type", request_type)
                    put("mediation_type", mediation_type)
                    put("operation_name", operation_name)
                    put("operation_id", operation_id)
                    put("operation_position", operation_position)
                    put("operation_type", operation_type)
                    put("task_id", task_id)
                    put("task_type", task_type)
                }
                tracker?.reportEvent("maxadShow", json)
            } catch (e: JSONException) {
                XlogUtils.logError(e)
            }
        }
    }

    fun trackEventParams(
        eventName: String?,
        eventType: String?,
        from: String?,
        button_name: String?,
        button_title: String?,
        book_id: String?,
        book_name: String?,
        chapter_id: String?,
        chapter_name: String?,
        chapter_number: String?,
        chapter_type: String?,
        has_ads_unlock_button: Boolean?,
        hint_type: String?,
        hint_name: String?,
        book_pos: Int?,
        product_id: String?,
        reco_book_id: String?,
        reco_book_name: String?,
        button_pos: String?,
        type: String?,
        start_time: Long?,
        end_time: Long?,
        is_preset: Boolean?,
        query: String?,
        score: String?,
        channel_id: String?,
        channel_name: String?,
        channel_pos: Int?,
        channel_type: String?,
        column_id: String?,
        column_name: String?,
        column_pos: Int?,
        mark_type: String?,
        mark_name: String?,
        creator_code: Boolean?,
        creator_code_channel: String?,
        creator_code_generation: String?,
        creator_mcn_info: String?,
        media_code: String?,
        popName: String?,
        layer_id: String?,
        layer_name: String?,
        group_id: String?,
        group_name: String?,
        ele_content: String?,
        rate_score: Int?,
        has_comment: Boolean?,
        sub_channel_type: String?,
        is_select_pay: Boolean?,
        coins: Int?,
        button_pos1: Int?,
        featured_section_id: Int?,
        tag_name: String?,
        report_db: Boolean?,
        subscription_panel: String?
    ) {
        // No JSON is built here, so there is no try/catch. Coins and bonus come from UserStore at
        // call time, not from the arguments.
        val params = EventParams().apply {
            this.eventName = eventName
            this.eventType = eventType
            this.buttonName = button_name
            this.buttonTitle = button_title
            this.bookId = book_id
            this.bookName = book_name
            this.chapterId = chapter_id
            this.chapterName = chapter_name
            this.chapterNumber = chapter_number
            this.hasAdsUnlockButton = has_ads_unlock_button
            this.hintType = hint_type
            this.hintName = hint_name
            this.bookPos = book_pos
            this.productId = product_id
            // Several argument names differ from their fields: reco_book_id/reco_book_name become
            // endRec*, button_pos becomes operationPosition, button_pos1 becomes buttonPos,
            // is_select_pay becomes isChoicePay and featured_section_id becomes sectionId. Check
            // these pairs when adding a field.
            this.endRecId = reco_book_id
            this.endRecName = reco_book_name
            this.currencyCoins = UserStore.getCoins()
            this.currencyBonus = UserStore.getBonus()
            this.operationPosition = button_pos
            this.type = type
            this.subscribeStartTime = start_time
            this.subscribeEndTime = end_time
            this.subscriptionPanel = subscription_panel
            this.isPreset = is_preset
            this.query = query
            this.from = from
            this.score = score
            this.channelId = channel_id
            this.channelName = channel_name
            this.channelPos = channel_pos
            this.channelType = channel_type
            this.columnId = column_id
            this.columnName = column_name
            this.columnPos = column_pos
            this.markType = mark_type
            this.markName = mark_name
            this.creatorCode = creator_code
            this.creatorCodeChannel = creator_code_channel
            this.creatorCodeGeneration = creator_code_generation
            this.creatorMcnInfo = creator_mcn_info
            this.mediaCode = media_code
            this.popName = popName
            this.groupId = group_id
            this.groupName = group_name
            this.layerId = layer_id
            this.layerName = layer_name
            this.eleContent = ele_content
            this.rateScore = rate_score
            this.hasComment = has_comment
            this.subChannelType = sub_channel_type
            this.tagName = tag_name
            this.isChoicePay = is_select_pay
            this.coins = coins
            this.buttonPos = button_pos1
            this.chapterType = chapter_type
            this.sectionId = featured_section_id
            this.reportDb = report_db
        }
        tracker?.trackParams(params)
    }

    fun notificationPopClose(times: Int, pop_type: String) {
        try {
            val json = JSONObject().apply {
                put(WUNcnqLmpWhy.kFCKJUp, times)
                put("pop_type", pop_type)
            }
            tracker?.reportEvent("notificationPopClose", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    fun videoPlay(from: String, book_id: String, book_name: String) {
        try {
            val json = JSONObject().apply {
                put("from", from)
                put("book_id", book_id)
                put("book_name", book_name)
            }
            // Only the three caller-supplied fields are sent. Nothing is read from UserStore here.
            tracker?.reportEvent("videoPlay", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    fun trackMaxadInternalClick(
        maxad_adtype: String,
        maxad_adsize: String,
        maxad_adUnitIdentifier: String,
        maxad_networkName: String,
        maxad_adPlacement: String,
        new_max_ad_revenue: Double,
        maxad_revenuePrecision: String,
        maxad_requestLatency: Long,
        maxad_DSPName: String,
        maxad_DSPIdentifier: String,
        layer_id: String,
        layer_name: String,
        group_id: String,
        group_name: String,
        book_id: String,
        book_name: String,
        chapter_id: String,
        chapter_name: String,
        chapter_number: String,
        mediation_type: String
    ) {
        try {
            val json = JSONObject().apply {
                put("maxad_adtype", maxad_adtype)
                put("maxad_adsize", maxad_adsize)
                put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
                put("maxad_networkName", maxad_networkName)
                put("maxad_adPlacement", maxad_adPlacement)
                put("new_max_ad_revenue", JsonUtils.invoke(new_max_ad_revenue))
                put("maxad_revenuePrecision", maxad_revenuePrecision)
                put("maxad_requestLatency", maxad_requestLatency)
                put("maxad_DSPName", maxad_DSPName)
                put("maxad_DSPIdentifier", maxad_DSPIdentifier)
                put("layer_id", layer_id)
                put("layer_name", layer_name)
                put("group_id", group_id)
                put("group_name", group_name)
                put("book_id", book_id)
                put("book_name", book_name)
                put("chapter_id", chapter_id)
                put("chapter_name", chapter_name)
                put("chapter_number", chapter_number)
                put("mediation_type", mediation_type)
            }
            // Unlike maxadShow, this runs on the calling thread and all its arguments are
            // non-null, so only non-finite numbers can make put throw.
            tracker?.reportEvent("maxadAdinternalClick", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    fun notificationPopOpen(times: Int, timing: String, popType: String) {
        try {
            val json = JSONObject().apply {
                // The open event writes its count under "times".
                put("times", times)
                put("timing", timing)
                put("pop_type", popType)
            }
            tracker?.reportEvent("notificationPopOpen", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    fun pushReceive(
        parent_task_id: String,
        action_type: String,
        push_tittle: String,
        push_content: String,
        push_source: String,
        layer_id: String,
        layer_name: String,
        isFloat: Boolean,
        type: String?,
        Pic: Boolean,
        Button: Boolean,
        Label: Boolean,
        book_id: String?,
        book_name: String?,
        send_type: String?,
        send_timing: String?,
        content_type: String?,
        text_tag: String?,
        group_id: String?,
        group_name: String?,
        count_down: String?
    ) {
        try {
            val json = JSONObject().apply {
                // Same fields as pushClick except first_visit, plus appname when backgrounded.
                put("parent_task_id", parent_task_id)
                put("action_type", action_type)
                put("push_tittle", push_tittle)
                put("push_content", push_content)
                put("push_source", push_source)
                put("layer_id", layer_id)
                put("layer_name", layer_name)
                put("isFloat", isFloat)
                put("type", type)
                put("Pic", Pic)
                put("Button", Button)
                put("Label", Label)
                put("book_id", book_id)
                put("book_name", book_name)
                put("send_type", send_type)
                put("send_timing", send_timing)
                put("content_type", content_type)
                put("text_tag", text_tag)
                put("group_id", group_id)
                put("group_name", group_name)
                put("count_down", count_down)
                // Checked when the event is built, so appname is added only if the app is in the
                // background at that moment. Otherwise the key is absent.
                if (DeviceInfo.isAppBackground()) {
                    put("appname", "PushServiceEx")
                }
            }
            val service = tracker
            service?.reportEvent("pushReceive", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    fun trackPop(
        from: String,
        feed_from: String,
        popName: String?,
        tabPos: Int,
        score: String,
        layerName: String?,
        groupId: String?
    ) {
        // Arguments are forwarded by position, so their order here must match the parameter order
        // of pop.
        tracker?.pop(from, feed_from, popName, tabPos, score, layerName, groupId)
    }

}
