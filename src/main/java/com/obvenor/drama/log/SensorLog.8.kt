package com.obvenor.drama.log

import app.analytics.AccountService
import androidx.databinding.adapters.Lx.QvaG
import apperror.ErrorInfo
import com.lib.data.OperationActivity
import com.lib.log.XlogUtils
import com.obvenor.drama.task.TaskManager
import org.json.JSONException
import org.json.JSONObject
import playargs.CategoryArgs
import strings.event.EventStrings
import strings.operation.OperationStrings
import util.ValueReader
import util.isIntegerString

// Builds and sends analytics events for video play, lag, operations, rewards, search, ads,
// membership and app errors.
class SensorLog {
    /**
     * Created on first read, then reused. It may hold null, and every send below goes through ?.,
     * so events are silently dropped when no service is available.
     */
    @JvmField
    val analyticsLazy: Lazy<AccountService?> = lazy { createService() }

    /**
     * Reading analyticsLazy.value here is what triggers createService() on the first event.
     */
    fun getAnalytics(): AccountService? {
        return analyticsLazy.value
    }

    /**
     * 操作入口曝光（operationShow）带剧集信息
     */
    fun operationShowWithChapter(
        operationActivity: OperationActivity,
        operationPosition: String,
        bookId: String?,
        bookName: String?,
        chapterId: String?,
        chapterNumber: String?,
        chapterName: String?
    ) {
        // Every put sits in one try, so a single JSONException abandons the whole event. It is
        // written to XlogUtils only and is not rethrown.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_name", operationActivity.getOperationName())
            jsonObject.put("operation_id", operationActivity.getId())
            jsonObject.put("operation_position", operationPosition)
            // Maps the act type to a display label. An unknown type still sends operation_type,
            // with the value "".
            jsonObject.put(
                "operation_type", when (operationActivity.getActType()) {
                    "DRAMA" -> "剧集"
                    "ACTIVITY" -> "活动"
                    "BENEFITS_PAGE" -> "福利页"
                    OperationStrings.ACT_TYPE -> "充值中心"
                    "COMMON" -> "首页通用弹窗"
                    "LOGIN_PAGE" -> "登录页面"
                    else -> ""
                }
            )
            // content_id only applies to DRAMA entries. For other types null is put, and
            // org.json's put with a null value removes the key, so the field is omitted rather
            // than sent empty.
            jsonObject.put("content_id", if (operationActivity.getActType() == "DRAMA") operationActivity.getContentId() else null)
            // The nullable book and chapter values are omitted from the event when null, because
            // put removes the key instead of storing a null.
            jsonObject.put("book_id", bookId)
            jsonObject.put("book_name", bookName)
            jsonObject.put("activity_id", operationActivity.getActivityId())
            jsonObject.put("activity_name", operationActivity.getActivityName())
            jsonObject.put("chapter_id", chapterId)
            jsonObject.put("chapter_number", chapterNumber)
            jsonObject.put("chapter_name", chapterName)
            // Sent only if getAnalytics() returns a service. Otherwise the built object is
            // discarded.
            getAnalytics()?.logEvent("operationShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 普通操作入口曝光（operationShow）
     */
    fun operationRewardShow(
        operationActivity: OperationActivity,
        operationPosition: String,
        rewards: Int,
        checkDays: Int
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_position", operationPosition)
            // rewards and check_days are plain Ints and are always included, even when 0.
            jsonObject.put("rewards", rewards)
            jsonObject.put("check_days", checkDays)
            // This uses the same event name as operationShowWithChapter but sends a different
            // field set: no operation name, id or type, only position, rewards and check_days.
            getAnalytics()?.logEvent("operationShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 页面曝光（pageShow）
     */
    fun pageShow(from: String, stateMsg: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("stateMsg", stateMsg)
            getAnalytics()?.logEvent("pageShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 播放器卡顿次数（playerLagCount）
     */
    fun playerLagCount(from: String, book_id: String, book_name: String, lag_type: String, play_address: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("lag_type", lag_type)
            jsonObject.put("from", from)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("play_address", play_address)
            getAnalytics()?.logEvent("playerLagCount", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 操作入口点击（operationClick）
     */
    fun operationClick(
        operationName: String?,
        operationId: String?,
        operationPosition: String?,
        operationType: String?,
        bookId: String?,
        bookName: String?,
        chapterId: String?,
        chapterName: String?,
        chapterNumber: String?,
        eleContent: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_name", operationName)
            jsonObject.put("operation_id", operationId)
            jsonObject.put("operation_position", operationPosition)
            jsonObject.put("operation_type", operationType)
            jsonObject.put("book_id", bookId)
            jsonObject.put("book_name", bookName)
            jsonObject.put("chapter_id", chapterId)
            jsonObject.put("chapter_name", chapterName)
            jsonObject.put("chapter_number", chapterNumber)
            // Any of these nullable arguments that is null is left out of the payload rather than
            // sent as null.
            jsonObject.put("ele_content", eleContent)
            getAnalytics()?.logEvent("operationClick", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 奖励点击（rewardClick）
     */
    fun rewardClick(
        layerId: String?,
        layerName: String?,
        groupId: String?,
        groupName: String?,
        taskType: String?,
        eleContent: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("layer_id", layerId)
            jsonObject.put("layer_name", layerName)
            jsonObject.put("group_id", groupId)
            jsonObject.put("group_name", groupName)
            jsonObject.put("task_type", taskType)
            jsonObject.put("ele_content", eleContent)
            getAnalytics()?.logEvent("rewardClick", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 会员营销点击事件（membershipMarketingClick）
     */
    fun membershipMarketingClick(membershipStage: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("membership_stage", membershipStage)
            getAnalytics()?.logEvent("membershipMarketingClick", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 上报会员阶段
     */
    fun trackMembershipStage(membershipStage: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("membership_stage", membershipStage)
            // The event name comes from EventStrings.EVENT_NAME rather than a literal, unlike the
            // other methods in this class.
            getAnalytics()?.logEvent(EventStrings.EVENT_NAME, jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 会员中心折扣弹窗曝光（MembershipCenterDiscountPopUpExposure）
     */
    fun membershipCenterDiscountPopUpExposure(type: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("type", type)
            getAnalytics()?.logEvent("MembershipCenterDiscountPopUpExposure", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 活动入口点击
     */
    fun activityClick(
        operation_name: String,
        operation_id: String,
        operation_position: String,
        activity_id: String,
        activity_name: String,
        activity_type: String,
        activity_button_name: String,
        productId: String?,
        originalPrice: Double,
        price: Double,
        coupon: Double
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_name", operation_name)
            jsonObject.put("operation_id", operation_id)
            jsonObject.put("operation_position", operation_position)
            jsonObject.put("activity_id", activity_id)
            jsonObject.put("activity_name", activity_name)
            jsonObject.put("activity_type", activity_type)
            jsonObject.put("activity_button_name", activity_button_name)
            jsonObject.put("product_id", productId)
            // A negative value means "no price" and the key is left out. For example, -1.0 is
            // omitted while 0.0 is sent. NaN also fails >= 0, so it never reaches put. Positive
            // infinity passes, and put throws JSONException, which drops the whole event.
            if (originalPrice >= 0) {
                jsonObject.put("original_price", originalPrice)
            }
            // Follows the same rule as original_price: price is sent as "amount" only when it is
            // >= 0.
            if (price >= 0) {
                jsonObject.put("amount", price)
            }
            // Follows the same rule as original_price: coupon is sent as "coupons" only when it is
            // >= 0.
            if (coupon >= 0) {
                jsonObject.put("coupons", coupon)
            }
            getAnalytics()?.logEvent("activityClick", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 活动入口曝光
     */
    fun activityShow(
        operation_name: String,
        operation_id: String,
        operation_position: String,
        activity_id: String,
        activity_name: String,
        activity_type: String,
        activity_button_name: String
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_name", operation_name)
            jsonObject.put("operation_id", operation_id)
            jsonObject.put("operation_position", operation_position)
            jsonObject.put("activity_id", activity_id)
            jsonObject.put("activity_name", activity_name)
            jsonObject.put("activity_type", activity_type)
            jsonObject.put("activity_button_name", activity_button_name)
            getAnalytics()?.logEvent("activityShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 发起填充广告
     * ad_id 广告ID
     * ad_platform 广告平台
     * result 填充结果
     * error_code 错误码
     * error_detail 错误详情
     */
    fun adMaterialFill(
        adId: String,
        ad_platform: String,
        result: String,
        errorCode: Int,
        error_detail: String
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("ad_id", adId)
            jsonObject.put("ad_platform", ad_platform)
            jsonObject.put("result", result)
            // errorCode is a non-null Int, so error_code is always present here, unlike in
            // trackAppError.
            jsonObject.put("error_code", errorCode)
            jsonObject.put("error_detail", error_detail)
            // The ad fill and ad request events, search, and maxadLoadingSuccess go through
            // logExposure. searchItemClick uses logClick, and the rest use logEvent.
            getAnalytics()?.logExposure("adMaterialFill", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 发起广告素材请求
     *  ad_id 广告ID
     */
    fun adMaterialRequest(adId: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("ad_id", adId)
            getAnalytics()?.logExposure("adMaterialRequst", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    //  广告位曝光
    fun adPlacementShow(from: String, operation_position: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("operation_position", operation_position)
            getAnalytics()?.logEvent("adPlacementShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 语言切换
     */
    fun changeLanguages(beforeLanguages: String?, modifier: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("before_languages", beforeLanguages)
            jsonObject.put("modifier", modifier)
            getAnalytics()?.logEvent("changeLanguages", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 搜索曝光
     */
    fun search(
        from: String, query: String, searchSource: String,
        isResult: Boolean,
        creatorCode: Boolean?,
        creatorCodeChannel: String?,
        creatorCodeGeneration: String?,
        creatorMcnInfo: String?,
        mediaCode: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("query", query)
            jsonObject.put("searchSource", searchSource)
            // isResult is a non-null Boolean, so it is always present as true or false.
            jsonObject.put("isResult", isResult)
            // creatorCode is Boolean?. When it is null the key is removed, so the event cannot
            // tell false apart from unknown.
            jsonObject.put("creator_code", creatorCode)
            jsonObject.put("creator_code_channel", creatorCodeChannel)
            jsonObject.put("creator_code_generation", creatorCodeGeneration)
            jsonObject.put("creator_mcn_info", creatorMcnInfo)
            jsonObject.put("media_code", mediaCode)
            getAnalytics()?.logExposure("search", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 搜索结果item点击
     */
    fun searchItemClick(
        from: String, book_id: String, book_name: String,
        query: String,
        algorithmRecomDot: String?,
        creatorCode: Boolean?,
        creatorCodeChannel: String?,
        creatorCodeGeneration: String?,
        creatorMcnInfo: String?,
        mediaCode: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("query", query)
            jsonObject.put("algorithm_recom_dot", algorithmRecomDot)
            jsonObject.put(QvaG.rBueejALiLDniQ, creatorCode)
            jsonObject.put("creator_code_channel", creatorCodeChannel)
            jsonObject.put("creator_code_generation", creatorCodeGeneration)
            jsonObject.put("creator_mcn_info", creatorMcnInfo)
            jsonObject.put("media_code", mediaCode)
            getAnalytics()?.logClick("searchItemClick", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 大卡顿开始
     */
    fun lagStart(lagPoint: Int, from: String, book_id: String, book_name: String, lag_type: String) {
        try {
            val jsonObject = JSONObject()
            // lag_point is a non-null Int and is always sent.
            jsonObject.put("lag_point", lagPoint)
            jsonObject.put("from", from)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("lag_type", lag_type)
            getAnalytics()?.logEvent("lagStart", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Pop 弹窗
     */
    fun trackEvent(
        from: String,
        popId: String?, popName: String?, popType: Int?, popTitle: String?, popContent: String?,
        popButton: String?, popIndex: Int?, bookId: String?, bookName: String?, chapterId: String?,
        chapterName: String?, chapterNumber: String?, rank: Int?, isVip: Boolean?,
        contentId: String?, contentName: String?, logId: String?, scene_id: String?, expId: String?,
        strategy_id: String?
    ) {
        // This passes 21 positional arguments to logPopEvent, many of them String?, so a swapped
        // pair still compiles. No JSONObject is built here, which is why there is no try/catch.
        getAnalytics()?.logPopEvent(
            from, popId, popName, popType, popTitle, popContent, popButton, popIndex,
            bookId, bookName, chapterId, chapterName, chapterNumber, rank, isVip,
            contentId, contentName, logId, scene_id, expId, strategy_id
        )
    }

    /**
     * MAX 广告加载成功
     */
    fun maxadLoadingSuccess(
        maxad_adtype: String, group_id: String, group_name: String, layer_id: String,
        layer_name: String, maxad_adPlacement: String, revenue: Double,
        maxad_adUnitIdentifier: String, maxad_networkName: String, adcycle_id: String, request_type: String
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put(
                "new_max_ad_revenue",
                ValueReader.read(revenue)
            )
            // The string fields are non-null parameters, so every key in this event is always
            // present.
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("adcycle_id", adcycle_id)
            jsonObject.put("request_type", request_type)

            getAnalytics()?.logExposure("maxadLoadingSuccess", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 错误信息
     */
    fun trackAppError(errorInfo: ErrorInfo?, logClick: Boolean) {
        // A null ErrorInfo logs nothing at all, not even the common record.
        if (errorInfo == null) {
            return
        }
        try {
            val jsonObject = JSONObject()
            jsonObject.put("error_type", errorInfo.getErrorType())
            val errorCode = errorInfo.getErrorCode()
            // error_code is sent as a number only when the code is an integer string. For example,
            // "404" becomes 404, while a non-integer code or null leaves the key out.
            if (errorCode != null && errorCode.isIntegerString()) {
                // The getter is read a second time here. The check above was made on the earlier
                // value held in errorCode.
                jsonObject.put("error_code", errorInfo.getErrorCode()!!.toInt())
            }
            jsonObject.put("error_detail", errorInfo.getErrorDetail())
            jsonObject.put("from", errorInfo.getFrom())
            jsonObject.put("url", errorInfo.getUrl())
            jsonObject.put("play_time", errorInfo.getPlayTime())
            jsonObject.put("position", errorInfo.getPosition())
            jsonObject.put("book_id", errorInfo.getBookId())
            jsonObject.put("book_name", errorInfo.getBookName())
            jsonObject.put("chapter_id", errorInfo.getChapterId())
            jsonObject.put("chapter_number", errorInfo.getChapterNumber())
            jsonObject.put("params", errorInfo.getParams())
            jsonObject.put("product_id", errorInfo.getProductId())
            jsonObject.put("error_position", errorInfo.getErrorPosition())
            jsonObject.put("order_id", errorInfo.getOrderId())
            jsonObject.put("transaction_id", errorInfo.getTransactionId())
            jsonObject.put("origin_transaction_id", errorInfo.getOriginTransactionId())
            jsonObject.put("params_type", errorInfo.getParamsType())
            jsonObject.put("sdk_name", errorInfo.getSdkName())
            jsonObject.put("quality", errorInfo.getQuality())
            jsonObject.put("play_address", errorInfo.getPlayAddress())

            // 曝光
            if (logClick) {
                getAnalytics()?.logExposure("appError", jsonObject)
            }
            // Runs regardless of logClick, so with logClick true the same JSONObject is passed to
            // two calls.
            getAnalytics()?.logCommon(jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 视频播放，在后台任务中上报
     */
    fun videoPlay(
        from: String, book_id: String, book_name: String, chapter_number: String, chapter_id: String,
        recall_id: String, isFree: Boolean, unlock_method: String, paymentCache: Boolean, serial_status: String,
        chapterIndex: Int, route_source: String, origin: String, origin_name: String, channel_id: String,
        channel_name: String, channelPosition: Int?, column_id: String, column_name: String, columnPosition: Int,
        play_source: String, play_source_name: String, content_id: String, content_name: String,
        contentPosition: Int?, log_id: String, scene_id: String, exp_id: String, strategy_id: String,
        strategy_name: String, strategyIndex: Int, showHint: Boolean, startTime: Long, hint_type: String,
        hint_name: String, hintContent: String?, play_address: String, searchKeyword: String,
        searchTagInfo: String?, counts: Int?, categoryArgs: CategoryArgs?, videoLag: String?,
        playBackSpeed: Float?, episodeName: String?
    ) {
        // The report is built and sent inside TaskManager.launch, so this method returns before
        // anything is logged. Arguments are captured as passed and are not re-read later.
        TaskManager.launch {
            // Arguments are positional and their order differs from this method's parameters. For
            // example, episodeName follows chapter_id, strategyIndex follows route_source,
            // startTime follows hint_name, and searchTagInfo comes last. Neighbouring values share
            // types, so reordering either list can compile while sending fields under the wrong
            // names.
            getAnalytics()?.logVideoPlay(
                from,
                book_id,
                book_name,
                chapter_number,
                chapter_id,
                episodeName,
                recall_id,
                isFree,
                unlock_method,
                paymentCache,
                serial_status,
                chapterIndex,
                route_source,
                strategyIndex,
                origin,
                origin_name,
                channel_id,
                channel_name,
                channelPosition,
                column_id,
                column_name,
                columnPosition,
                play_source,
                play_source_name,
                content_id,
                content_name,
                contentPosition,
                log_id,
                scene_id,
                exp_id,
                strategy_id,
                strategy_name,
                showHint,
                hint_type,
                hint_name,
                startTime,
                hintContent,
                play_address,
                searchKeyword,
                counts,
                categoryArgs,
                videoLag,
                playBackSpeed,
                searchTagInfo
            )
        }
    }
}
