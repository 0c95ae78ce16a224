/*
 * Reports how long a chapter was played by gathering playback timing, book and chapter state, the
 * account's current coin and bonus balances, the recommendation and category context, and the
 * book's first play source into one JSONObject. The object is sent twice through the reporter for
 * the given SensorLog, first as a primary "playDuration" event and then, after edits, as a
 * secondary one. The duration is also passed on to TaskReportUtil. A JSONException stops all three
 * sends, while the closing local log line is always written.
 */
package com.obvenor.drama.log

import account.AccountInfo
import android.text.TextUtils
import com.obvenor.drama.category.CategoryArgs
import com.lib.data.ReportInfo
import com.lib.log.XlogUtils
import com.obvenor.drama.utils.TaskReportUtil
import locator.ServiceLocator
import org.json.JSONException
import org.json.JSONObject
import api.ApiProvider

fun sensorLogPlayDuration(
    from: String,
    duration: Int,
    playedDuration: Int?,
    bookId: String,
    bookName: String,
    chapterNumber: String,
    chapterId: String,
    chapterType: String,
    sectionId: Int?,
    recallId: String,
    isChargeable: Boolean,
    unlockMethod: String,
    onShelf: Boolean,
    serialStatus: String,
    length: Int,
    routeSource: String,
    position: Float,
    preLoading: Long,
    onLoading: Long,
    origin: String,
    originName: String,
    channelId: String,
    channelName: String,
    channelPos: Int?,
    columnId: String,
    columnName: String,
    columnPos: Int,
    playSource: String,
    playSourceName: String,
    contentId: String,
    contentName: String,
    contentPos: Int?,
    logId: String,
    sceneId: String,
    expId: String,
    strategyId: String,
    strategyName: String,
    isBsoneBook: Boolean,
    hintType: String,
    hintName: String,
    quality : String,// 播放清晰度
    playAddress : String,// 播放地址
    query : String,// 播放query后面的参数
    pushTaskId: Int?,
    categoryArgs: CategoryArgs?,
    payChapterNum: String,
    sensorLog: SensorLog,
    algorithmRecomDot: String

) {
    try {
        val jsonObject = JSONObject()
        jsonObject.put("from", from)
        jsonObject.put("duration", duration)
        // Nullable values such as played_duration and section_id go to the Object overload of put,
        // so a null removes the key instead of sending null. The same holds for the later pos,
        // parent_task_id and category fields.
        jsonObject.put("played_duration", playedDuration)
        jsonObject.put("book_id", bookId)
        jsonObject.put("book_name", bookName)
        jsonObject.put("chapter_number", chapterNumber)
        jsonObject.put("chapter_id", chapterId)
        jsonObject.put("chapter_type", chapterType)
        jsonObject.put("section_id", sectionId)
        jsonObject.put("recall_id", recallId)
        jsonObject.put("is_chargeable", isChargeable)
        jsonObject.put("unlock_method", unlockMethod)
        jsonObject.put("on_shelf", onShelf)//书籍是否在货架上
        jsonObject.put("serial_status", serialStatus)
        // Balances are read from AccountInfo at the moment of reporting rather than passed in, and
        // they are read again for the local log at the end.
        jsonObject.put("currency_coins", AccountInfo.getCoins())
        jsonObject.put("currency_bonus", AccountInfo.getBonus())
        jsonObject.put("length", length)
        jsonObject.put("route_source", routeSource)
        // The Float is boxed into put's Object overload, which rejects NaN and infinite numbers
        // with JSONException. Such a position skips every report below but still reaches the final
        // log.
        jsonObject.put("position", position)
        jsonObject.put("pre_loading", preLoading)//准备时间
        jsonObject.put("on_loading", onLoading)//起播时间
        jsonObject.put("origin", origin)
        jsonObject.put("origin_name", originName)
        jsonObject.put("channel_id", channelId)
         jsonObject.put("channel_name", channelName)

        jsonObject.put("channel_pos", channelPos)

        jsonObject.put("column_id", columnId)

        jsonObject.put("column_name", columnName)

        jsonObject.put("column_pos", columnPos)
        //福利页入口：首次播放来源默认为 flytc-福利页弹窗，书籍有记录时以书籍记录为准
        var firstPlaySource = ""
        var firstPlaySourceName = ""

        // Precedence starts with empty values, then the rewards-page pair when routeSource is
        // exactly index_rewards, and then each field of the book record separately wins when it is
        // non-empty. For example, a rewards-page play of a book with only firstPlaySourceName set
        // reports source flytc with the book's name.
        if (routeSource == "index_rewards") {
            firstPlaySource = "flytc"
            firstPlaySourceName = "福利页弹窗"
        }

        val book =
            ServiceLocator.getService(ApiProvider::class.java)
                ?.getBookRepository()
                ?.getBookById(bookId)

        if (book != null) {
            if (!TextUtils.isEmpty(book.firstPlaySource)) {
                firstPlaySource = book.firstPlaySource ?: ""
            }
            if (!TextUtils.isEmpty(book.firstPlaySourceName)) {
                firstPlaySourceName = book.firstPlaySourceName ?: ""
            }
        }

        jsonObject.put(
            "first_play_source",
            firstPlaySource
        )

        jsonObject.put(
            "first_play_source_name",
            firstPlaySourceName
                )
        jsonObject.put("currency_play_source", playSource)
        jsonObject.put("currency_play_source_name", playSourceName)

        jsonObject.put("content_id", contentId)

        jsonObject.put("content_name", contentName)

        jsonObject.put("content_pos", contentPos)

        jsonObject.put("log_id", logId)

        jsonObject.put("scene_id", sceneId)

        jsonObject.put("exp_id", expId)

        jsonObject.put("strategy_id", strategyId)

        jsonObject.put("strategy_name", strategyName)

        jsonObject.put("is_bsone_book", isBsoneBook)

        // Hint fields are left out entirely when empty rather than sent as empty strings.
        if (!TextUtils.isEmpty(hintType)) {
            jsonObject.put("hint_type", hintType)
        }
        if (!TextUtils.isEmpty(hintName)) {
            jsonObject.put("hint_name", hintName)
        }
        jsonObject.put("quality", quality)
        jsonObject.put("play_address", playAddress)
        jsonObject.put("query", query)
        jsonObject.put("parent_task_id", pushTaskId)
        jsonObject.put("category_area", categoryArgs?.area)
        jsonObject.put("category_trans_type", categoryArgs?.transType)
        jsonObject.put("category_pay_type", categoryArgs?.payType)
        jsonObject.put("category_tag", categoryArgs?.tagId)
        jsonObject.put("category_sort_order", categoryArgs?.sortOrder)
        jsonObject.put("pay_chapter_num", payChapterNum)




        SensorLog.getReporter(sensorLog)?.trackPrimary("playDuration", jsonObject)

        // The same object is reused for the secondary event. category_tag switches from the tag id
        // to the tag name, or is removed when categoryArgs or its name is null, and
        // algorithm_recom_dot is added only here.
        jsonObject.put("category_tag", categoryArgs?.tagName)
        jsonObject.put("algorithm_recom_dot", algorithmRecomDot)


        SensorLog.getReporter(sensorLog)?.trackSecondary("playDuration", jsonObject)

        // Runs only when every put above succeeded, since a JSONException jumps straight to the
        // catch.
        TaskReportUtil.report(
            ReportInfo(
                13,
                0,
                duration
            )
        )

    } catch (e: JSONException) {
        XlogUtils.logException(e)
    }

    XlogUtils.log(
        "reportPlayTime",
        ("duration:" + duration
                + " position:" + position
                + " pre_loading:" + preLoading
                + " on_loading:" + onLoading
                + " is_chargeable:" + isChargeable
                + " currency_coins:" + AccountInfo.getCoins()
                + " currency_bonus:" + AccountInfo.getBonus())
    )
}
