package com.obvenor.drama.log

import app.analytics.ListClickParam
import android.text.TextUtils
import appcontext.AppContextHolder
import category.CategoryArgs
import com.lib.log.XlogUtils
import com.obvenor.drama.task.TaskManager
import crypto.LinkEncryptor
import app.util3.DeviceInfo
import org.json.JSONException
import org.json.JSONObject
import security.DeviceCheck
import wallet.WalletInfo

/**
 * Builds analytics payloads and hands them to getAnalytics(). Every tracker call uses a safe call,
 * so when getAnalytics() yields null the event is dropped with no log line. A null value passed to
 * JSONObject.put removes the key instead of storing null, so absent fields are simply missing from
 * the payload.
 */
object SensorLog {

    /**
     * Reports how long a chapter was played, with its placement and recommendation context. Only
     * the duration is checked; every other argument is copied as given.
     */
    fun reportPlayDuration(
        from: String, duration: Int, videoPos: Int?, book_id: String,
        book_name: String, chapter_number: String, chapter_id: String,
        recall_id: String, chargeable: Boolean,
        unlock_method: String, isAutoUnlock: Boolean, serial_status: String,
        playerSpeed: Int, route_source: String, playerVolumeVal: Float,
        playDurationPercent: Long, bookDurationLong: Long, origin: String,
        origin_name: String, channel_id: String, channel_name: String,
        channelPos: Int?, column_id: String, column_name: String,
        columnPos: Int, play_source: String, play_source_name: String,
        content_id: String, content_name: String, contentPos: Int?,
        log_id: String, scene_id: String, exp_id: String, strategy_id: String,
        strategy_name: String, onShelf: Boolean, hint_type: String,
        hint_name: String, hintText: String?, play_address: String,
        query: String, algorithmRecomDot: String?,
        categoryPos: Int?, categoryData: CategoryArgs?, recCopy: String?,
        selectionId: String?, selectionPos: Int?,
    ) {
        // A zero or negative duration is never reported. For example, duration 0 only writes a
        // local log line and returns before any work is queued.
        if (duration <= 0) {
            XlogUtils.log("reportPlayTime", "duration <= 0 不上报")
            return
        }
        // The payload is built and sent off the caller's thread
        TaskManager.execute {
            // The JSON is built inside the queued task, so a JSONException is logged on that
            // worker thread and the event is lost. The caller never sees the failure.
            try {
                val json = JSONObject()
                json.put("from", from)
                json.put("duration", duration)
                // videoPos and the other nullable arguments (selectionId, selectionPos,
                // channelPos, contentPos, hintText, categoryPos, recCopy and the rest) are left
                // out of the payload when null.
                json.put("video_pos", videoPos)
                json.put("book_id", book_id)
                json.put("book_name", book_name)
                json.put("chapter_number", chapter_number)
                json.put("chapter_id", chapter_id)
                json.put("selection_id", selectionId)
                json.put("selection_pos", selectionPos)
                json.put("recall_id", recall_id)
                json.put("chargeable", chargeable)
                json.put("unlock_method", unlock_method)
                json.put("is_auto_unlock", isAutoUnlock)
                json.put("serial_status", serial_status)
                json.put("player_speed", playerSpeed)
                json.put("route_source", route_source)
                // The double overload of put rejects NaN and infinity with a JSONException. A NaN
                // volume therefore drops the whole playDuration event, not just this field.
                json.put("player_volume", playerVolumeVal.toDouble())
                json.put("play_duration_percent", playDurationPercent)
                json.put("book_duration", bookDurationLong)
                json.put("origin", origin)
                json.put("origin_name", origin_name)
                json.put("channel_id", channel_id)
                json.put("channel_name", channel_name)
                json.put("channel_pos", channelPos)
                json.put("column_id", column_id)
                json.put("column_name", column_name)
                json.put("column_pos", columnPos)
                json.put("play_source", play_source)
                json.put("play_source_name", play_source_name)
                json.put("content_id", content_id)
                json.put("content_name", content_name)
                json.put("content_pos", contentPos)
                json.put("log_id", log_id)
                json.put("scene_id", scene_id)
                json.put("exp_id", exp_id)
                json.put("strategy_id", strategy_id)
                json.put("strategy_name", strategy_name)
                json.put("on_shelf", onShelf)
                json.put("hint_type", hint_type)
                json.put("hint_name", hint_name)
                json.put("hint_text", hintText)
                json.put("play_address", play_address)
                json.put("query", query)
                json.put("category_pos", categoryPos)
                json.put("category_data", categoryData)
                json.put("rec_copy", recCopy)
                json.put("algorithm_recom_dot", algorithmRecomDot)
                getAnalytics()?.trackDefault("playDuration", json)
            } catch (e: JSONException) {
                XlogUtils.logException(e)
            }
        }
    }

    /**
     * Task item exposure. The from value is always "index_rewards", whatever screen calls this.
     */
    fun reportTaskItemShow(
        layer_id: String,
        group_id: String,
        rewards: Int,
        task_type: String,
        task_id: String,
        rate: String,
        taskStatus: Int
    ) {
        try {
            val json = JSONObject()
            json.put("layer_id", layer_id)
            json.put("group_id", group_id)
            json.put("rewards", rewards)
            json.put("task_type", task_type)
            json.put("task_id", task_id)
            json.put("rate", rate)
            json.put("task_status", taskStatus)
            json.put("from", "index_rewards")
            getAnalytics()?.trackDefault("taskItemShow", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Maps a popup type to its event name. "limit" and "traffic" are the only values that produce
     * an event.
     */
    fun reportDownloadPopup(type: String) {
        try {
            val json = JSONObject()
            val action = when (type) {
                "limit" -> "playDownloadLimitPopup"
                "traffic" -> "downloadWithMobileDataPopup"
                else -> ""
            }
            // Any other type, including an empty one, sends nothing. When an event is sent, its
            // payload is always an empty object.
            if (!TextUtils.isEmpty(action)) {
                getAnalytics()?.trackStandard(action, json)
            }
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * intervalTime and the other nullable fields are omitted from the payload when null.
     */
    fun reportPlayerFirstFrame(
        intervalTime: Long?, from: String?, bookId: String?,
        bookName: String?, playAddress: String?
    ) {
        try {
            val json = JSONObject()
            json.put("interval_duration", intervalTime)
            json.put("from", from)
            json.put("book_id", bookId)
            json.put("book_name", bookName)
            json.put("play_address", playAddress)
            getAnalytics()?.trackStandard("playerFirstFrame", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportDownloadWithMobileData(status: String) {
        try {
            val json = JSONObject()
            json.put("status", status)
            getAnalytics()?.trackStandard("downloadWithMobileData", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportPointsProductClick(
        from: String?, layerId: String?, groupId: String?,
        pointsProductId: String?, pointsProductPrice: Int?
    ) {
        try {
            val json = JSONObject()
            json.put("from", from)
            json.put("layer_id", layerId)
            json.put("group_id", groupId)
            json.put("points_product_id", pointsProductId)
            json.put("points_product_price", pointsProductPrice)
            getAnalytics()?.trackDefault("pointsProductClick", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends the event with an empty property object.
     */
    fun reportFeedbackPopupShow() {
        try {
            val json = JSONObject()
            getAnalytics()?.trackStandard("feedbackPopupShow", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportPointsProductShow(
        from: String?, layerId: String?, groupId: String?,
        pointsProductId: String?, pointsProductPrice: Int?
    ) {
        try {
            val json = JSONObject()
            json.put("from", from)
            json.put("layer_id", layerId)
            json.put("group_id", groupId)
            json.put("points_product_id", pointsProductId)
            json.put("points_product_price", pointsProductPrice)
            getAnalytics()?.trackDefault("pointsProductShow", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Passes the event name and properties through unchanged; nothing is added here.
     * eventProperties may be null. The catch only covers a JSONException raised by the tracker
     * call itself.
     */
    fun reportEvent(event: String, eventProperties: JSONObject?) {
        try {
            getAnalytics()?.trackStandard(event, eventProperties)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportPointsRedeemPopupShow(
        from: String?, layerId: String?, groupId: String?,
        pointsProductId: String?, pointsProductPrice: Int?
    ) {
        try {
            val json = JSONObject()
            json.put("from", from)
            json.put("layer_id", layerId)
            json.put("group_id", groupId)
            json.put("points_product_id", pointsProductId)
            json.put("points_product_price", pointsProductPrice)

            getAnalytics()?.trackDefault("pointsRedeemPopupShow", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * The three device flags are sent as the strings "1" and "0", not as booleans.
     */
    fun reportDeviceInfo() {
        try {
            val json = JSONObject()
            json.put("is_vpn", if (DeviceCheck.isVpnActive()) "1" else "0")
            json.put("is_root", if (DeviceCheck.isRooted()) "1" else "0")
            json.put("is_emulator", if (DeviceCheck.isEmulator(null)) "1" else "0")

            // 电池信息
            val batteryInfo = DeviceInfo.getBatteryInfo(AppContextHolder.getContext())
            // When battery info is unavailable, device_power and charging are both absent rather
            // than zeroed.
            batteryInfo?.let {
                json.put("device_power", it.first)
                json.put("charging", it.second)
            }

            // This event goes only through trackSecondary, never through the standard tracker.
            getAnalytics()?.trackSecondary("m3x7p_bz", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Push click event. Unlike reportPushReceive it also carries action and is_pull, and is_pull
     * is always present because it is non-null.
     */
    fun reportPushClick(
        parentTaskId: Int?,
        type: String?,
        bookId: String?,
        bookName: String?,
        action: String?,
        isPull: Boolean,
        layerId: String?,
        layerName: String?,
        groupId: String?,
        groupName: String?,
        sendType: String?,
        contentType: String?,
        timing: String?,
        pushTitle: String?,
        pushContent: String?,
        textTag: String?
    ) {
        try {
            val json = JSONObject()
            json.put("parent_task_id", parentTaskId)
            json.put("type", type)
            json.put("book_id", bookId)
            json.put("book_name", bookName)
            json.put("layer_id", layerId)
            json.put("layer_name", layerName)
            json.put("group_id", groupId)
            json.put("group_name", groupName)
            json.put("action", action)
            json.put("is_pull", isPull)
            json.put("send_type", sendType)
            json.put("content_type", contentType)
            json.put("timing", timing)
            json.put("push_title", pushTitle)
            json.put("push_content", pushContent)
            json.put("text_tag", textTag)
            getAnalytics()?.trackDefault("pushClick", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportAdVideoPlay(
        adId: String, ad_platform: String, result: String, errorCode: Int, error_detail: String,
        placement: String
    ) {
        try {
            val json = JSONObject()
            json.put("ad_id", adId)
            json.put("ad_platform", ad_platform)
            json.put("result", result)
            json.put("error_code", errorCode)
            json.put("error_detail", error_detail)
            json.put("placement", placement)
            getAnalytics()?.trackDefault("adVideoPlay", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportPlayerLagDuration(
        lagPoint: Int, from: String, book_id: String,
        book_name: String, lagDuration: Long, lag_type: String, play_address: String
    ) {
        try {
            val json = JSONObject()
            json.put("lag_point", lagPoint)
            json.put("lag_duration", lagDuration)
            json.put("lag_type", lag_type)
            json.put("from", from)
            json.put("book_id", book_id)
            json.put("book_name", book_name)
            json.put("play_address", play_address)
            getAnalytics()?.trackStandard("playerLagDuration", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportPopExposure(
        from: String?,
        popName: String?,
        bookId: String?,
        bookName: String?,
        bookStatus: String?,
        hasTrailer: Boolean?,
        status: String?,
        chapterId: String?,
        chapterNumber: String?,
        groupId: String?,
        groupName: String?,
        layerId: String?,
        layerName: String?,
        channelId: String?,
        channelName: String?,
        channelType: String?,
        channelPos: Int?,
        subChannelType: String?,
        tagName: String?,
        isSecondary: Boolean?
    ) {
        try {
            val json = JSONObject()
            json.put("from", from)
            // Unlike the other keys this one is camel-cased. Renaming it changes the reported
            // property name.
            json.put("popName", popName)
            json.put("book_id", bookId)
            json.put("book_name", bookName)
            json.put("book_status", bookStatus)
            json.put("has_trailer", hasTrailer)
            json.put("status", status)
            json.put("chapter_id", chapterId)
            json.put("chapter_number", chapterNumber)
            json.put("group_id", groupId)
            json.put("group_name", groupName)
            json.put("layer_id", layerId)
            json.put("layer_name", layerName)
            json.put("channel_id", channelId)
            json.put("channel_name", channelName)
            json.put("channel_type", channelType)
            json.put("channel_pos", channelPos)
            json.put("sub_channel_type", subChannelType)
            json.put("tag_name", tagName)
            getAnalytics()?.trackStandard("popExposure", json)
            // Only an explicit true also sends the same payload to the secondary tracker; null and
            // false send the standard event alone. isSecondary itself is never written into the
            // payload.
            if (isSecondary == true) {
                getAnalytics()?.trackSecondary("popExposure", json)
            }
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportClaimPrivilege(type: String, claimStatus: String) {
        try {
            val json = JSONObject()
            json.put("type", type)
            json.put("claim_status", claimStatus)
            getAnalytics()?.trackStandard("claimPrivilege", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportClickFavorite(
        from: String, bookId: String?, bookName: String?, chapterId: String?,
        serial_status: String, action: String?, chapterNumber: String?, hintType: String?,
        hintName: String?, bookPos: Int?
    ) {
        // The object is created outside the try and sent after it. If a put throws, the event
        // still goes out with whatever fields were added before the failure.
        val json = JSONObject()
        try {
            json.put("from", from)
            json.put("book_id", bookId)
            json.put("book_name", bookName)
            json.put("chapter_id", chapterId)
            json.put("serial_status", serial_status)
            json.put("action", action)
            json.put("chapter_number", chapterNumber)
            json.put("hint_type", hintType)
            json.put("hint_name", hintName)
            // -1 marks a position that should not be sent, so book_pos is omitted. A null position
            // is omitted as well, since put with null removes the key.
            if (bookPos != -1) {
                json.put("book_pos", bookPos)
            }
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
        getAnalytics()?.trackDefault("clickFavorite", json)
    }

    fun reportColdStartDuration(
        applicationLoad: Long,
        pageLoad: Long,
        pageNetwork: Long,
        pageRender: Long,
        coldStartDuration: Long,
        page_message: String
    ) {
        try {
            val json = JSONObject()
            json.put("application_load", applicationLoad)
            json.put("page_load", pageLoad)
            json.put("page_network", pageNetwork)
            json.put("page_render", pageRender)
            json.put("cold_start_duration", coldStartDuration)
            json.put("page_message", page_message)
            getAnalytics()?.trackStandard("coldStartDuration", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportClipboardObtain(obtainStatus: String) {
        try {
            val json = JSONObject()
            json.put("obtain_status", obtainStatus)
            getAnalytics()?.trackStandard("clipboardObtain", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * amount goes through the double overload of put. NaN or infinity makes it throw, and then the
     * event is not sent.
     */
    fun reportEmailPopClose(times: Int, from: String, amount: Double, purchase_type: String) {
        try {
            val json = JSONObject()
            json.put("times", times)
            json.put("from", from)
            json.put("amount", amount)
            json.put("purchase_type", purchase_type)
            getAnalytics()?.trackDefault("emailPopClose", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportColdStartPartDuration(
        applicationLoad: Long,
        splashStartTime: Long,
        firstPageStartTime: Long,
        totalStartTime: Long
    ) {
        try {
            val json = JSONObject()
            json.put("application_load", applicationLoad)
            json.put("splash_start_time", splashStartTime)
            json.put("first_page_start_time", firstPageStartTime)
            json.put("total_start_time", totalStartTime)
            getAnalytics()?.trackStandard("coldStartPartDuration", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Receive counterpart of reportPushClick. It carries no action or is_pull fields.
     */
    fun reportPushReceive(
        parentTaskId: Int?,
        type: String?,
        bookId: String?,
        bookName: String?,
        layerId: String?,
        layerName: String?,
        groupId: String?,
        groupName: String?,
        sendType: String?,
        contentType: String?,
        timing: String?,
        pushTitle: String?,
        pushContent: String?,
        textTag: String?
    ) {
        try {
            val json = JSONObject()
            json.put("parent_task_id", parentTaskId)
            json.put("type", type)
            json.put("book_id", bookId)
            json.put("book_name", bookName)
            json.put("layer_id", layerId)
            json.put("layer_name", layerName)
            json.put("group_id", groupId)
            json.put("group_name", groupName)
            json.put("send_type", sendType)
            json.put("content_type", contentType)
            json.put("timing", timing)
            json.put("push_title", pushTitle)
            json.put("push_content", pushContent)
            json.put("text_tag", textTag)
            getAnalytics()?.trackDefault("pushReceive", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun noOp() {
        // 空实现
    }

    fun reportHorizontalSwipe(
        from: String?, columnId: String?, columnName: String?,
        feedFrom: String?
    ) {
        try {
            val json = JSONObject()
            json.put("from", from)
            json.put("column_id", columnId)
            json.put("column_name", columnName)
            json.put("feed_from", feedFrom)
            getAnalytics()?.trackDefault("horizontalSwipe", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    // Fills a list-click parameter bean, including the wallet balances, and reports it
    fun reportCompositeEvent(
        source: String?,
        feedSource: String?,
        bookId: String?,
        bookName: String?,
        recallId: String?,
        chargeable: Boolean?,
        onShelf: Boolean?,
        serialStatus: String?,
        bsoneBook: Boolean?,
        markType: String?,
        markName: String?,
        channelId: String?,
        channelName: String?,
        channelType: String?,
        channelPos: Int?,
        columnId: String?,
        columnName: String?,
        columnPos: Int?,
        bookPos: Int?,
        dataFrom: String?,
        recCopyType: String?,
        recCopy: String?,
        cardType: String?,
        algorithmRecomDot: String?,
        bookStatus: String?,
        categoryArea: String?,
        categoryTransType: String?,
        categoryPayType: String?,
        categoryTag: String?,
        categoryTagSensor: String?,
        categorySortOrder: String?,
        score: String?,
        popName: String?,
        subChannelType: String?,
        tagName: String?,
        contentPos: Int?
    ) {
        // Runs on the caller's thread and reads the coin and bonus balances at that moment, so the
        // event carries the wallet state at click time. No JSON is built here, so there is no
        // JSONException handling.
        val paramBean = ListClickParam().apply {
            this.source = source
            this.feedSource = feedSource
            this.bookId = bookId
            this.bookName = bookName
            this.bookPos = bookPos
            this.bookStatus = bookStatus
            this.recallId = recallId
            this.chargeable = chargeable
            this.onShelf = onShelf
            this.serialStatus = serialStatus
            this.currencyCoins = WalletInfo.getCoins()
            this.currencyBonus = WalletInfo.getBonus()
            this.bsoneBook = bsoneBook
            this.markType = markType
            this.markName = markName
            this.channelId = channelId
            this.channelName = channelName
            this.channelType = channelType
            this.channelPos = channelPos
            this.columnId = columnId
            this.columnName = columnName
            this.columnPos = columnPos
            this.dataFrom = dataFrom
            this.recCopyType = recCopyType
            this.recCopy = recCopy
            this.cardType = cardType
            this.algorithmRecomDot = algorithmRecomDot
            this.score = score
            this.categoryArea = categoryArea
            this.categoryTransType = categoryTransType
            this.categoryPayType = categoryPayType
            this.categoryTag = categoryTag
            this.categoryTagSensor = categoryTagSensor
            this.categorySortOrder = categorySortOrder
            this.popName = popName
            this.subChannelType = subChannelType
            this.tagName = tagName
            this.contentPos = contentPos
        }
        getAnalytics()?.trackListClick(paramBean)
    }

    fun reportLagEnd(
        lagPoint: Int, from: String, book_id: String, book_name: String,
        lagDuration: Long, lag_end_type: String, lag_type: String
    ) {
        try {
            val json = JSONObject()
            json.put("lag_point", lagPoint)
            json.put("from", from)
            json.put("book_id", book_id)
            json.put("book_name", book_name)
            json.put("lag_duration", lagDuration)
            json.put("lag_end_type", lag_end_type)
            json.put("lag_type", lag_type)
            getAnalytics()?.trackStandard("lagEnd", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportPullBook(
        attributionMode: String?,
        mcid: String?,
        originLink: String?,
        failed_desc: String,
        chapterId: String?,
        actionType: String?,
        videoOpenFrom: String?,
        currentBid: String?
    ) {
        // Unlike reportClickFavorite, tracking happens inside the try. A failed put therefore
        // drops the whole event instead of sending a partial one.
        val json = JSONObject()
        try {
            json.put("attribution_mode", attributionMode)
            json.put("mcid", mcid)
            // The origin link is sent only after passing through LinkEncryptor.encrypt, never as
            // given.
            json.put("origin_link", LinkEncryptor.encrypt(originLink))
            json.put("failed_desc", failed_desc)
            json.put("chapter_id", chapterId)
            json.put("action_type", actionType)
            json.put("video_open_from", videoOpenFrom)
            json.put("current_bid", currentBid)
            getAnalytics()?.trackDefault("pullBook", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

}
