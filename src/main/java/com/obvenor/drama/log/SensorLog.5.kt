package com.obvenor.drama.log

import app.analytics.AccountService
import app.analytics.PerfParams
import com.lib.common.api.tracker.PerfEventType
import com.lib.log.XlogUtils
import org.json.JSONException
import org.json.JSONObject
import texts.keys.MembershipEventNames
import user.UserState

/**
 * Each report method builds a fresh JSONObject for one analytics event and hands it to
 * getAnalytics(). JSON errors are logged through XlogUtils instead of being thrown.
 */
class SensorLog {
    
    companion object {
        
        @JvmField
        val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }
    }


    fun reportLocalPushSend(
        parentTaskId: Int?,
        eventId: String?,
        bookId: String?,
        bookName: String?,
        layerId: String?,
        layerName: String?,
        groupId: String?,
        groupName: String?,
        timing: String?,
        pushTitle: String?,
        pushContent: String?,
        textTag: String?
    ) {
        try {
            // In org.json, putting a null value removes the key. Null arguments are therefore left
            // out of the payload rather than sent as JSON null. For example, textTag = null
            // produces no "text_tag" key.
            val jsonObject = JSONObject()
            jsonObject.put("parent_task_id", parentTaskId)
            jsonObject.put(MembershipEventNames.EVENT_ID_KEY, eventId)
            jsonObject.put("book_id", bookId)
            jsonObject.put("book_name", bookName)
            jsonObject.put("layer_id", layerId)
            jsonObject.put("layer_name", layerName)
            jsonObject.put("group_id", groupId)
            jsonObject.put("group_name", groupName)
            jsonObject.put("timing", timing)
            jsonObject.put("push_title", pushTitle)
            jsonObject.put("push_content", pushContent)
            jsonObject.put("text_tag", textTag)
            // If getAnalytics() returns null, the built object is discarded and nothing is
            // reported or logged.
            getAnalytics()?.trackEvent("LocalPushSend", jsonObject)
        } catch (e: JSONException) {
            // Only JSONException is caught. Anything else thrown while building or sending the
            // event reaches the caller.
            XlogUtils.logException(e)
        }
    }


    /**
     * Coin and bonus balances and the first-purchase flag are read from UserState when this runs,
     * so they describe the state at call time. purchase_template is fixed to "top up center" here.
     * The item and pop reports take it as a parameter instead.
     */
    fun reportPurchaseCenterPay(
        from: String,
        route_source: String,
        layer_id: String,
        group_id: String,
        purchase_type: String,
        operate_id: String,
        operate_name: String,
        purchase_id: String,
        product_id: String,
        givenCoins: Int,
        givenBonus: Int,
        isSelectAmount: Boolean,
        sub_type: String,
        subscribe_type: String,
        originalPrice: Double,
        coupons: Double,
        amount: Double,
        purchaseSceneType: String?,
        noautoSub: Boolean?,
        recommendSku: String?
    ) {
        // JSONObject.put rejects NaN and infinite doubles with a JSONException. One bad
        // originalPrice, coupons or amount sends the whole event to the catch below, so none of
        // the other fields are reported.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("route_source", route_source)
            jsonObject.put("currency_coins", UserState.currencyCoins())
            jsonObject.put("currency_bonus", UserState.currencyBonus())
            jsonObject.put("is_first_purchase", UserState.isFirstPurchase())
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("group_id", group_id)
            jsonObject.put("operate_id", operate_id)
            jsonObject.put("operate_name", operate_name)
            jsonObject.put("purchase_type", purchase_type)
            jsonObject.put("purchase_id", purchase_id)
            jsonObject.put("product_id", product_id)
            jsonObject.put("given_coins", givenCoins)
            jsonObject.put("given_bonus", givenBonus)
            // This is sent as the string "是" or "否" (yes/no), not as a boolean. Other flags in the
            // same payload, such as is_first_purchase, are sent as booleans.
            jsonObject.put("is_select_amount", if (isSelectAmount) "是" else "否")
            jsonObject.put("sub_type", sub_type)
            jsonObject.put("purchase_template", "top up center")
            jsonObject.put("subscribe_type", subscribe_type)
            jsonObject.put("original_price", originalPrice)
            jsonObject.put("coupons", coupons)
            jsonObject.put("amount", amount)
            jsonObject.put("purchase_scene_type", purchaseSceneType)
            jsonObject.put("noauto_sub", noautoSub)
            jsonObject.put("recommend_sku", recommendSku)
            getAnalytics()?.trackEvent("purchaseCenterPay", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * pageDuration is sent as a Long and rewards as an Int, exactly as passed, with no scaling
     * here.
     */
    fun reportH5AdEndDisplay(
        groupId: String,
        groupName: String,
        layerId: String,
        layerName: String,
        pageDuration: Long,
        rewards: Int
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("group_id", groupId)
            jsonObject.put("group_name", groupName)
            jsonObject.put("layer_id", layerId)
            jsonObject.put("layer_name", layerName)
            jsonObject.put("page_duration", pageDuration)
            jsonObject.put("rewards", rewards)
            getAnalytics()?.logEvent("H5AdEndDisplay", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    // 会员播放弹窗相关埋点
    fun reportMemberPlayVideoToast(type: String) {
        try {
            val json = JSONObject()
            json.put("type", type)
            getAnalytics()?.logEvent("memberPlayVideoToast", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * The nullable mediationType is omitted when null. The empty-string checks below do the same
     * job for the non-null book_id and pay_amount.
     */
    fun reportClientEvent(
        event_name: String,
        report_type: String,
        report_time: String,
        isSuccess: Boolean,
        book_id: String,
        pay_amount: String,
        mediationType: String?
    ) {
        try {
            val json = JSONObject()
            json.put("event_name", event_name)
            json.put("report_type", report_type)
            json.put("report_time", report_time)
            json.put("is_success", isSuccess)
            json.put("mediation_type", mediationType)

            // These parameters are non-null, so an empty string marks them as absent. Only
            // non-empty values add the book_id and pay_amount keys.
            if (book_id.isNotEmpty()) {
                json.put("book_id", book_id)
            }
            if (pay_amount.isNotEmpty()) {
                json.put("pay_amount", pay_amount)
            }
            getAnalytics()?.logEvent("client_event_report", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Show and click send the same payload, and isShow only picks the event name. For example,
     * false sends "videoPlayCoinUpgradeMembershipsClick".
     */
    fun reportVideoPlayCoinUpgrade(isShow: Boolean, stage: String) {
        try {
            val json = JSONObject()
            json.put("membership_stage", stage)
            val eventName = if (isShow) "videoPlayCoinUpgradeMembershipsShow" else "videoPlayCoinUpgradeMembershipsClick"
            getAnalytics()?.trackEvent(eventName, json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }


    fun reportEmailPopShow(times: Int, from: String, amount: Double, purchase_type: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("times", times)
            jsonObject.put("from", from)
            jsonObject.put("amount", amount)
            jsonObject.put("purchase_type", purchase_type)
            getAnalytics()?.trackEvent("emailPopShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Only the event name depends on isShow. A null shareType or shareMethod drops that key.
     */
    fun reportMemberPageShareMethod(
        isShow: Boolean,
        shareMethod: String?,
        shareType: String?
    ) {
        try {
            val json = JSONObject()
            json.put("share_type", shareType)
            json.put("share_method", shareMethod)
            val eventName = if (isShow) "memberPageShareMethodShow" else "memberPageShareMethodClick"
            getAnalytics()?.logEvent(eventName, json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }


    /**
     * The layer and group ids here come from UserState's local values, not from parameters.
     * purchase_template is fixed to "top up center", as in reportPurchaseCenterPay.
     */
    fun reportPurchaseCenterShow(
        from: String,
        route_source: String,
        purchase_id: List<String>
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("route_source", route_source)
            jsonObject.put("is_first_purchase", UserState.isFirstPurchase())
            jsonObject.put("purchase_id", purchase_id)
            jsonObject.put("currency_coins", UserState.currencyCoins())
            jsonObject.put("currency_bonus", UserState.currencyBonus())
            jsonObject.put("local_layer_id", UserState.localLayerId())
            jsonObject.put("local_group_id", UserState.localGroupId())
            jsonObject.put("purchase_template", "top up center")
            getAnalytics()?.trackEvent("purchaseCenterShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Every call reports a COUNT with value 1, so an event that happens n times needs n calls.
     * params may be null.
     */
    fun reportCountEvent(eventName: String, params: JSONObject?) {
        try {
            val perfParams = PerfParams(eventName, PerfEventType.COUNT, 1L, params)
            getAnalytics()?.trackPerf(perfParams)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportPurchaseItemRemove(
        from: String,
        route_source: String,
        book_id: String,
        book_name: String,
        chapter_id: String,
        chapter_number: String,
        layer_id: String,
        group_id: String,
        purchase_type: String,
        operate_id: String,
        operate_name: String,
        purchase_id: String,
        product_id: String,
        amount: Double,
        givenCoins: Int,
        givenBonus: Int,
        localCurrency: String?,
        localSign: String?,
        localPrice: String?,
        subType: String?,
        purchase_template: String,
        subscribe_type: String,
        originalPrice: Double,
        coupons: Double
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("route_source", route_source)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("group_id", group_id)
            jsonObject.put("purchase_type", purchase_type)
            jsonObject.put("operate_id", operate_id)
            jsonObject.put("operate_name", operate_name)
            jsonObject.put("purchase_id", purchase_id)
            jsonObject.put("product_id", product_id)
            jsonObject.put("amount", amount)
            jsonObject.put("given_coins", givenCoins)
            jsonObject.put("given_bonus", givenBonus)
            jsonObject.put("local_currency", localCurrency)
            jsonObject.put("local_sign", localSign)
            jsonObject.put("local_price", localPrice)
            jsonObject.put("sub_type", subType)
            jsonObject.put("purchase_template", purchase_template)
            jsonObject.put("subscribe_type", subscribe_type)
            jsonObject.put("original_price", originalPrice)
            jsonObject.put("coupons", coupons)
            getAnalytics()?.trackEvent("purchaseItemRemove", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * This carries the same core fields as reportPurchaseItemRemove, plus scene, SKU, chapter and
     * button fields. The nullable extras are omitted when null.
     */
    fun reportPurchaseItemShow(
        from: String,
        route_source: String,
        book_id: String,
        book_name: String,
        chapter_id: String,
        chapter_number: String,
        layer_id: String,
        group_id: String,
        purchase_type: String,
        operate_id: String,
        operate_name: String,
        purchase_id: String,
        product_id: String,
        amount: Double,
        givenCoins: Int,
        givenBonus: Int,
        localCurrency: String?,
        localSign: String?,
        localPrice: String?,
        subType: String?,
        purchase_template: String,
        subscribe_type: String,
        originalPrice: Double,
        coupons: Double,
        purchaseSceneType: String,
        noautoSub: Boolean?,
        recommendSku: String?,
        chapterType: String?,
        sectionId: Int?,
        buttonTitle: String?,
        buttonPos: Int?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("route_source", route_source)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("group_id", group_id)
            jsonObject.put("purchase_type", purchase_type)
            jsonObject.put("operate_id", operate_id)
            jsonObject.put("operate_name", operate_name)
            jsonObject.put("purchase_id", purchase_id)
            jsonObject.put("product_id", product_id)
            jsonObject.put("amount", amount)
            jsonObject.put("given_coins", givenCoins)
            jsonObject.put("given_bonus", givenBonus)
            jsonObject.put("local_currency", localCurrency)
            jsonObject.put("local_sign", localSign)
            jsonObject.put("local_price", localPrice)
            jsonObject.put("sub_type", subType)
            jsonObject.put("purchase_template", purchase_template)
            jsonObject.put("subscribe_type", subscribe_type)
            jsonObject.put("original_price", originalPrice)
            jsonObject.put("coupons", coupons)
            jsonObject.put("purchase_scene_type", purchaseSceneType)
            jsonObject.put("noauto_sub", noautoSub)
            jsonObject.put("recommend_SKU", recommendSku)
            jsonObject.put("chapter_type", chapterType)
            jsonObject.put("section_id", sectionId)
            jsonObject.put("button_title", buttonTitle)
            jsonObject.put("button_pos", buttonPos)

            getAnalytics()?.trackEvent("purchaseItemShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * time goes straight through as the TIME value, with no unit conversion here.
     */
    fun reportTimeEvent(eventName: String, time: Long, params: JSONObject?) {
        try {
            val perfParams = PerfParams(eventName, PerfEventType.TIME, time, params)
            getAnalytics()?.trackPerf(perfParams)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportShareCoinTip(from: String, share_reward_toast: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("share_reward_toast", share_reward_toast)
            getAnalytics()?.logEvent("getShareCoinTipShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportPurchasePopPay(
        from: String,
        route_source: String,
        book_id: String,
        book_name: String,
        chapter_id: String,
        chapter_number: String,
        recall_id: String,
        onShelf: Boolean,
        serial_status: String,
        layer_id: String,
        group_id: String,
        purchase_type: String,
        operate_id: String,
        operate_name: String,
        purchase_id: String,
        product_id: String,
        amount: Double,
        givenCoins: Int,
        givenBonus: Int,
        isBsoneBook: Boolean,
        isSelectAmount: Boolean,
        sub_type: String,
        purchase_template: String,
        subscribe_type: String,
        originalPrice: Double,
        coupons: Double,
        chapterType: String?,
        sectionId: Int?,
        buttonTitle: String?,
        buttonPos: Int?,
        purchaseSceneType: String?
    ) {
        // As in reportPurchaseCenterPay, a NaN or infinite amount, originalPrice or coupons throws
        // here and the whole purchasePopPay event is dropped.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("route_source", route_source)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("recall_id", recall_id)
            jsonObject.put("on_shelf", onShelf)
            jsonObject.put("serial_status", serial_status)
            jsonObject.put("currency_coins", UserState.currencyCoins())
            jsonObject.put("currency_bonus", UserState.currencyBonus())
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("group_id", group_id)
            jsonObject.put("is_first_purchase", UserState.isFirstPurchase())
            jsonObject.put("operate_id", operate_id)
            jsonObject.put("operate_name", operate_name)
            jsonObject.put("purchase_type", purchase_type)
            jsonObject.put("purchase_id", purchase_id)
            jsonObject.put("product_id", product_id)
            jsonObject.put("amount", amount)
            jsonObject.put("given_coins", givenCoins)
            jsonObject.put("given_bonus", givenBonus)
            jsonObject.put("is_bsone_book", isBsoneBook)
            // This uses the same "是"/"否" strings as purchaseCenterPay, not a boolean.
            jsonObject.put("is_select_amount", if (isSelectAmount) "是" else "否")
            jsonObject.put("sub_type", sub_type)
            jsonObject.put("purchase_template", purchase_template)
            jsonObject.put("subscribe_type", subscribe_type)
            jsonObject.put("original_price", originalPrice)
            jsonObject.put("coupons", coupons)
            jsonObject.put("chapter_type", chapterType)
            jsonObject.put("section_id", sectionId)
            jsonObject.put("button_title", buttonTitle)
            jsonObject.put("button_pos", buttonPos)
            jsonObject.put("purchase_scene_type", purchaseSceneType)
            getAnalytics()?.trackEvent("purchasePopPay", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * isShow chooses between bottomadShow and bottomadClose. uid is read from UserState at call
     * time.
     */
    fun reportBottomAd(isShow: Boolean, bottomAdPlacement: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("uid", UserState.uid())
            jsonObject.put("bottomad_adPlacement", bottomAdPlacement)
            val eventName = if (isShow) "bottomadShow" else "bottomadClose"
            getAnalytics()?.logEvent(eventName, jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }


    /**
     * A null rewards or shareMethod leaves that key out, and isShow only picks the event name.
     */
    fun reportRewardPageShareMethod(isShow: Boolean, shareMethod: String?, rewards: Int?) {
        try {
            val json = JSONObject()
            json.put("rewards", rewards)
            json.put("share_method", shareMethod)
            val eventName = if (isShow) "rewardPageShareMethodShow" else "rewardPageShareMethodClick"
            getAnalytics()?.logEvent(eventName, json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }


    /**
     * Balances, first-purchase flag and local layer and group ids come from UserState at call
     * time. The remaining fields come from the arguments.
     */
    fun reportPurchasePopShow(
        from: String,
        book_id: String,
        book_name: String,
        chapter_id: String,
        chapter_number: String,
        onShelf: Boolean,
        serial_status: String,
        route_source: String,
        purchase_id: List<String>,
        totalChapterNum: Int,
        layer_id: String,
        group_id: String,
        isBsoneBook: Boolean,
        purchase_template: String,
        algorithmRecomDot: String?,
        chapterType: String?,
        sectionId: Int?,
        buttonTitle: String?,
        buttonPos: Int?,
        purchaseSceneType: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("on_shelf", onShelf)
            jsonObject.put("serial_status", serial_status)
            jsonObject.put("route_source", route_source)
            jsonObject.put("is_first_purchase", UserState.isFirstPurchase())
            jsonObject.put("purchase_id", purchase_id)
            jsonObject.put("currency_coins", UserState.currencyCoins())
            jsonObject.put("currency_bonus", UserState.currencyBonus())
            jsonObject.put("total_chapter_num", totalChapterNum)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("group_id", group_id)
            jsonObject.put("is_bsone_book", isBsoneBook)
            jsonObject.put("local_layer_id", UserState.localLayerId())
            jsonObject.put("local_group_id", UserState.localGroupId())
            jsonObject.put("purchase_template", purchase_template)
            jsonObject.put("chapter_type", chapterType)
            jsonObject.put("section_id", sectionId)
            jsonObject.put("button_title", buttonTitle)
            jsonObject.put("button_pos", buttonPos)
            jsonObject.put("purchase_scene_type", purchaseSceneType)
            // This must stay before algorithm_recom_dot is put below. Moving it after would put
            // that key into the object before purchasePopShow is logged.
            getAnalytics()?.logEvent("purchasePopShow", jsonObject)

            // 算法推荐埋点
            jsonObject.put("algorithm_recom_dot", algorithmRecomDot)
            getAnalytics()?.logRecommendEvent("purchasePopShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }


}
