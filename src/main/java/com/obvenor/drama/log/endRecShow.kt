/*
 * Builds the endRecShow payload and sends it in two steps through the analytics object from
 * sensorLog. The sensor channel is called once the item, book and coin/bonus fields are set. The
 * big-data channel is called after placement, first-play-source, content, experiment and algorithm
 * fields are added to the same JSONObject. The first-play-source pair is read from the book
 * repository by book_id, and is empty when nothing is found.
 */
package com.obvenor.drama.log

import prefs.UserPrefs
import android.text.TextUtils
import com.lib.log.XlogUtils
import org.json.JSONException
import org.json.JSONObject
import api.ApiProvider
import locator.ServiceLocator

fun endRecShow(
    end_rec_id: String,
    end_rec_name: String,
    book_id: String,
    book_name: String,
    sensorLog: SensorLog,
    origin: String,
    origin_name: String,
    channel_id: String,
    channel_name: String,
    channel_pos: Int?,
    column_id: String,
    column_name: String,
    column_pos: String,
    content_id: String,
    content_name: String,
    content_pos: Int?,
    log_id: String,
    scene_id: String,
    exp_id: String,
    strategy_id: String,
    strategy_name: String,
    algorithmRecomDot: String
) {
    // Only JSONException is caught. It is logged, and every step after the failing put is skipped,
    // including the big-data call.
    try {
        val jsonObject = JSONObject()

        jsonObject.put("end_rec_id", end_rec_id)
        jsonObject.put("end_rec_name", end_rec_name)
        jsonObject.put("book_id", book_id)
        jsonObject.put("book_name", book_name)
        jsonObject.put("currency_coins", UserPrefs.getCoins())
        jsonObject.put("currency_bonus", UserPrefs.getBonus())


        // When getAnalytics() returns null, nothing is reported. The fields put below go into this
        // same object after the sensor call has been made.
        sensorLog.getAnalytics()?.trackEventSensor("endRecShow", jsonObject)
        jsonObject.put("origin", origin)
        jsonObject.put("origin_name", origin_name)
        jsonObject.put("channel_id", channel_id)
        jsonObject.put("channel_name", channel_name)
        // A null channel_pos removes the key under org.json rules, so the payload simply lacks
        // channel_pos.
        jsonObject.put("channel_pos", channel_pos)
        jsonObject.put("column_id", column_id)
        jsonObject.put("column_name", column_name)
        // column_pos is a String here, so it is written as a JSON string. In endRecPlay it is an
        // Int.
        jsonObject.put("column_pos", column_pos)

        // A missing service, missing repository or unknown book_id all give null here and lead to
        // two empty first-play-source values.
        val book = ServiceLocator.getService(ApiProvider::class.java)?.getBookRepository()?.getBookById(book_id)
        if (book != null) {
            // isEmpty treats null and the empty string alike. Either one is written as an empty
            // string, so both keys are always present.
            if (!TextUtils.isEmpty(book.firstPlaySource)) {
                jsonObject.put("first_play_source", book.firstPlaySource)
            } else {
                jsonObject.put("first_play_source", "")
            }
            if (!TextUtils.isEmpty(book.firstPlaySourceName)) {
                jsonObject.put("first_play_source_name", book.firstPlaySourceName)
            } else {
                jsonObject.put("first_play_source_name", "")
            }
        } else {
            jsonObject.put("first_play_source", "")
            jsonObject.put("first_play_source_name", "")
        }


        jsonObject.put("content_id", content_id)
        jsonObject.put("content_name", content_name)
        // As with channel_pos, a null content_pos removes the key instead of storing null.
        jsonObject.put("content_pos", content_pos)
        jsonObject.put("log_id", log_id)
        jsonObject.put("scene_id", scene_id)
        jsonObject.put("exp_id", exp_id)
        jsonObject.put("strategy_id", strategy_id)
        jsonObject.put("strategy_name", strategy_name)
        // algorithm_recom_dot is put only after the sensor call, before the big-data call.
        jsonObject.put("algorithm_recom_dot", algorithmRecomDot)
        sensorLog.getAnalytics()?.trackEventBigdata("endRecShow", jsonObject)
    } catch (e: JSONException) {
        XlogUtils.logException(e)
    }
}
