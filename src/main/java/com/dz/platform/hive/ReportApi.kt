// The report module's ReportApi, written from its callers: posts one batch of
// pending reports as a JSON array to the report URL, on the calling thread, and answers the
// server's code and message (the HTTP status when the body holds no JSON code).
package com.dz.platform.hive

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class ReportApi private constructor() {

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    fun report(list: List<JSONObject>, url: String): BaseResult {
        val body = JSONArray(list).toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        client.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            val json = runCatching { JSONObject(text) }.getOrNull()
            val code = json?.optInt("code", response.code) ?: response.code
            val msg = json?.optString("msg", json.optString("message", response.message)) ?: response.message
            return BaseResult(code, msg)
        }
    }

    companion object {
        private val instance by lazy { ReportApi() }

        fun instance(): ReportApi = instance
    }
}
