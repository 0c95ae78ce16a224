package com.obvenor.drama.log

import account.AccountInfo
import android.text.TextUtils
import bookapi.ApiProvider
import category.CategoryArgs
import com.lib.log.XlogUtils
import org.json.JSONException
import org.json.JSONObject
import services.ServiceRegistry

suspend fun SensorLog.videoPlay(
    from: String,
    book_id: String,
    book_name: String,
    chapter_number: String,
    chapter_id: String,
    chapter_type: String,
    recall_id: String,
    is_chargeable: Boolean,
    unlock_method: String,
    on_shelf: Boolean,
    serial_status: String,
    length: Int,
    route_source: String,
    total_chapter_num:Int,
    origin: String,

    origin_name: String,
    channel_id: String,
    channel_name: String,
    channel_pos: Int?,
    column_id: String,
    column_name: String,
    column_pos: Int,
    play_source: String,
    play_source_name: String,

    content_id: String,
    content_name: String,
    content_pos: Int?,
    log_id: String,
    scene_id: String,
    exp_id: String,
    strategy_id: String,
    strategy_name: String,
    is_bsone_book: Boolean,
    hint_type: String,
    hint_name: String,
    interval_duration: Long = 0L,
    quality: String,
    play_address: String = "",
    query: String? = "",
    pushTaskId: Int? = -2,
    categoryArgs: CategoryArgs? = null,
    pay_chapter_num: String = "-1",
    play_speed: Float? = 1f,
    algorithmRecomDot: String = ""
) {
    try {
        val properties = JSONObject()
        with(properties) {
            put("from", from)
            put("book_id", book_id)
            put("book_name", book_name)
            put("chapter_number", chapter_number)
            put("chapter_id", chapter_id)
            put("chapter_type", chapter_type)
            put("recall_id", recall_id)
            put("is_chargeable", is_chargeable)
            put("unlock_method", unlock_method)
            put("on_shelf", on_shelf)
            put("serial_status", serial_status)
            put("currency_coins", AccountInfo.coins())
            put("currency_bonus", AccountInfo.bonus())
            put("length", length)
            put("route_source", route_source)
            put("total_chapter_num", total_chapter_num)
            put("origin", origin)

            put("origin_name", origin_name)
            put("channel_id", channel_id)
            put("channel_name", channel_name)
            // -1 means omit the key. A null also leaves no key, since JSONObject.put drops the key
            // when the value is null.
            if (channel_pos != -1) {
                put("channel_pos", channel_pos)
            }
            put("column_id", column_id)
            put("column_name", column_name)
            put("column_pos", column_pos)
            var currencyPlaySource = ""
            var currencyPlaySourceName = ""
            if (route_source == "index_rewards") {
                currencyPlaySource = "flytc"
                currencyPlaySourceName = "福利页弹窗"
            }
            // A stored, non-empty firstPlaySource or firstPlaySourceName overrides the defaults
            // above, each on its own. With no registry, dao or book, the route-based defaults or
            // empty strings stay.
            ServiceRegistry.get(ApiProvider::class.java)?.bookDao()?.findBook(book_id)
                ?.apply {
                    if (!TextUtils.isEmpty(firstPlaySource)) {
                        currencyPlaySource = firstPlaySource ?: ""
                    }
                    if (!TextUtils.isEmpty(firstPlaySourceName)) {
                        currencyPlaySourceName = firstPlaySourceName ?: ""
                    }
                }

            put("first_play_source", currencyPlaySource)
            put("first_play_source_name", currencyPlaySourceName)

            // The current play source, unlike first_play_source, which comes from the stored book.
            put("currency_play_source", play_source)
            put("currency_play_source_name", play_source_name)

            put("content_id", content_id)
            put("content_name", content_name)
            // Null content_pos, query, pushTaskId, play_speed or categoryArgs leave their keys out
            // of both events.
            put("content_pos", content_pos)
            put("log_id", log_id)
            put("scene_id", scene_id)
            put("exp_id", exp_id)
            put("strategy_id", strategy_id)
            put("strategy_name", strategy_name)
            put("is_bsone_book", is_bsone_book)
            if (!TextUtils.isEmpty(hint_type)) {
                put("hint_type", hint_type)
            }
            if (!TextUtils.isEmpty(hint_name)) {
                put("hint_name", hint_name)
            }


            // Zero (the default) and negative durations are omitted.
            if (interval_duration > 0) {
                put("interval_duration", interval_duration)
            }
            put("quality", quality)
            put("play_address", play_address)
            put("query", query)
            put("parent_task_id", pushTaskId)
            put("category_area", categoryArgs?.area())
            put("category_trans_type", categoryArgs?.transType())
            put("category_pay_type", categoryArgs?.payType())
            put("category_tag", categoryArgs?.tag())
            put("category_sort_order", categoryArgs?.sortOrder())
            put("pay_chapter_num", pay_chapter_num)
            put("play_speed", play_speed)
            // Keys put after this call reach only the algorithm event, because both events share
            // this object. Moving them above it would also send them with videoPlay.
            sensorTracker()?.trackEvent("videoPlay", properties)


            // The algorithm event reports its own category tag; a null value removes the key
            put("category_tag", categoryArgs?.algorithmCategoryTag())
            put("algorithm_recom_dot", algorithmRecomDot)
            sensorTracker()?.trackAlgorithmEvent("videoPlay", properties)
        }
    } catch (e: JSONException) {
        // A JSONException from any put, such as a NaN or infinite play_speed, skips any event not
        // yet sent. Other exceptions are not caught here.
        XlogUtils.logError(e)
    }
}
