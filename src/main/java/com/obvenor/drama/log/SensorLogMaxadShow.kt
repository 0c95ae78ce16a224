/*
 * Builds one JSON payload for an ad display event and sends it as the "maxadShow" event through
 * the reporter chosen for the given SensorLog. The payload holds the ad's mediation details, the
 * book and chapter being played, and the operation slot and task that led to the ad. The only data
 * not taken from the parameters is the book's first play source, which is looked up by bookId in
 * the book repository found through ServiceLocator. Any JSONException while building is logged and
 * the event is dropped.
 */
package com.obvenor.drama.log

import android.text.TextUtils
import com.lib.log.XlogUtils
import locator.ServiceLocator
import org.json.JSONException
import org.json.JSONObject
import api.ApiProvider
import app.util3.JsonUtils

fun sensorLogMaxadShow(
    maxadAdtype: String,
    maxadAdsize: String,
    maxadAdUnitIdentifier: String,
    maxadNetworkName: String,
    maxadAdPlacement: String,
    maxadAdRevenue: Double?,
    maxadRevenuePrecision: String,
    maxadRequestLatency: Long?,
    maxadDSPName: String,
    maxadDSPIdentifier: String,
    layerId: String,
    layerName: String,
    groupId: String,
    groupName: String,
    bookId: String,
    bookName: String,
    chapterId: String,
    chapterName: String,
    chapterNumber: String,
    playSource: String,
    playSourceName: String,
    adcycleId: String,
    requestType: String,
    mediationType: String,
    operationName: String,
    operationId: String,
    operationPosition: String,
    operationType: String,
    taskId: String,
    taskType: String,
    sensorLog: SensorLog
) {
    try {
        val jsonObject = JSONObject().apply {

            // 基础字段
            put("maxad_adtype", maxadAdtype)
            put("maxad_adsize", maxadAdsize)
            put("maxad_adUnitIdentifier", maxadAdUnitIdentifier)
            put("maxad_networkName", maxadNetworkName)
            put("maxad_adPlacement", maxadAdPlacement)

            // 收益
            maxadAdRevenue?.let {
                put(
                    "new_max_ad_revenue",
                    JsonUtils.formatNumber(it)
                )
            }

            put("maxad_revenuePrecision", maxadRevenuePrecision)
            // A null latency goes to the Object overload of put, which in org.json removes the key
            // instead of storing null, so the field is simply absent.
            put("maxad_requestLatency", maxadRequestLatency)
            put("maxad_DSPName", maxadDSPName)
            put("maxad_DSPIdentifier", maxadDSPIdentifier)

            // 业务字段
            put("layer_id", layerId)
            put("layer_name", layerName)
            put("group_id", groupId)
            put("group_name", groupName)
            put("book_id", bookId)
            put("book_name", bookName)
            put("chapter_id", chapterId)
            put("chapter_name", chapterName)
            put("chapter_number", chapterNumber)
            put("currency_play_source", playSource)
            put("currency_play_source_name", playSourceName)

            // ===== first_play_source =====
            var firstPlaySource = ""
            var firstPlaySourceName = ""

            // Each step of the lookup is null-safe. With no ApiProvider, no repository, or no book
            // for this id, both first play fields stay empty strings.
            val book = ServiceLocator.getService(ApiProvider::class.java)
                ?.getBookRepository()
                ?.getBookById(bookId)

            if (book != null) {
                firstPlaySource = book.firstPlaySource ?: ""
                if (!TextUtils.isEmpty(book.firstPlaySourceName)) {
                    firstPlaySourceName = book.firstPlaySourceName ?: ""
                }
            }

            put("first_play_source", firstPlaySource)
            put("first_play_source_name", firstPlaySourceName)

            put("adcycle_id", adcycleId)                 // 广告轮次
            put("request_type", requestType)             // 请求类型
            put("mediation_type", mediationType)         // 聚合平台

            // ===== 运营位 =====
            put("operation_name", operationName)
            put("operation_id", operationId)
            put("operation_position", operationPosition)
            put("operation_type", operationType)
            put("task_id", taskId)
            put("task_type", taskType)
        }

        // ===== 上报 =====
        SensorLog.getReporter(sensorLog)?.logEvent(
            "maxadShow",
            jsonObject
        )

    } catch (e: JSONException) {
        XlogUtils.logException(e)
    }
}
