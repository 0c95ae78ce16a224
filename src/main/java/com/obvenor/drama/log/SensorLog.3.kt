package com.obvenor.drama.log

import com.lib.log.XlogUtils
import kotlin.LazyThreadSafetyMode
import org.json.JSONException
import org.json.JSONObject

class SensorLog {

    fun reportPlayDownloadClick(bookId: String, chapterIndex: String) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("book_id", bookId)
            jSONObject.put("chapter_number", chapterIndex)
            // If getAnalytics() returns null, the event is skipped with no error.
            getAnalytics()?.logEvent("playDownloadClick", jSONObject)
        } catch (e: JSONException) {
            // A put failure is logged and the event is dropped; nothing is rethrown to the caller.
            XlogUtils.logException(e)
        }
    }

    fun reportTaskAdClick(layerId: String?, groupId: String?, adId: String, adPlatform: String, isFill: Boolean, rewards: Int, taskType: String, taskId: String, rate: String) {
        try {
            val jSONObject = JSONObject()
            // JSONObject.put with a null value removes the key, so a null layerId or groupId
            // leaves that field out of the event rather than sending null.
            jSONObject.put("layer_id", layerId)
            jSONObject.put("group_id", groupId)
            jSONObject.put("ad_id", adId)
            jSONObject.put("ad_platform", adPlatform)
            jSONObject.put("is_ad_filled", isFill)
            jSONObject.put("rewards", rewards)
            jSONObject.put("task_type", taskType)
            jSONObject.put("task_id", taskId)
            jSONObject.put("rate", rate)
            getAnalytics()?.logTaskEvent("taskAdClick", jSONObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportPlayDownloadShow(bookId: String, chapterIndex: String) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("book_id", bookId)
            jSONObject.put("chapter_number", chapterIndex)
            getAnalytics()?.logEvent("playDownloadShow", jSONObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportTaskItemClick(layerId: String?, groupId: String?, rewards: Int, taskType: String, taskId: String, buttonTitle: String, taskStatus: Int?) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("layer_id", layerId)
            jSONObject.put("group_id", groupId)
            jSONObject.put("rewards", rewards)
            jSONObject.put("task_type", taskType)
            jSONObject.put("task_id", taskId)
            // from and button_name are fixed for every item click, whatever task is passed.
            jSONObject.put("from", "index_rewards")
            jSONObject.put("button_name", "任务点击")
            jSONObject.put("button_title", buttonTitle)
            // A null taskStatus drops the task_status key, as put with null removes it.
            jSONObject.put("task_status", taskStatus)
            getAnalytics()?.logTaskEvent("taskItemClick", jSONObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls build one shared instance.
         */
        private val lazyInstance: Lazy<SensorLog> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }

        @JvmStatic
        val instance: SensorLog
            get() = lazyInstance.value

        /**
         * Maps null to an empty string; non-null input is returned unchanged.
         */
        fun nullToEmpty(s: String?): String {
            return s ?: ""
        }
    }
}
