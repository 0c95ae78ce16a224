/*
 * Adds a millisecond timestamp query parameter to every request. When shared headers are
 * configured, it also adds client metadata headers, copies the shared headers, and signs a string
 * built from the timestamp, the POST body and three identity headers. The result goes into an sn
 * header only when SignUtils returns a non-empty value.
 */
package interceptor

import com.lib.log.XlogUtils
import com.sobot.chat.widget.zxing.pdf417.dklN.ZlGsHu
import appcontext.AppContextHolder
import api.ApiConfig as HttpClientConfig
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import signing.SignUtils
import signing.StringEncoder
import app.util3.DeviceInfo

class SignInterceptor : Interceptor {
    /**
     * The body is written here and again when the request is sent, so this relies on the body
     * allowing repeated writes; the bytes are decoded as UTF-8.
     */
    fun readRequestBody(body: RequestBody): String {
        val buffer = Buffer()
        body.writeTo(buffer)
        val utf8 = buffer.readUtf8()
        return utf8
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val timestamp = System.currentTimeMillis().toString()

        val urlBuilder = request.url.newBuilder()
        urlBuilder.addQueryParameter("timestamp", timestamp)
        val newRequest = request.newBuilder()
        newRequest.url(urlBuilder.build())

        // The sign string grows in a fixed order. For timestamp 123 and POST body {"a":1} it
        // becomes timestamp=123{"a":1}, followed by the encoded device-id, android-id and tn
        // values if present.
        val signBasedStr = StringBuilder("timestamp=$timestamp")

        // post参数
        var postBody = ""
        if (request.method == "POST") {
            val body = request.body
            // Multipart bodies are not read and contribute the literal {}, and non-POST methods
            // add nothing.
            if (request.body is MultipartBody) {
                XlogUtils.logDebug("MultipartBody")
                postBody = "{}"
            } else if (body != null) {
                postBody = readRequestBody(body)
            }
        }

        // With no shared headers the request goes out with just the timestamp parameter, with no
        // metadata headers and no sn.
        if (HttpClientConfig.getHeaders().headersMap.isEmpty()) {
            return chain.proceed(newRequest.build())
        }

        signBasedStr.append(postBody)

        // 添加版本号
        try {
            val appVersion = DeviceInfo.versionCode
            newRequest.addHeader("version", "" + appVersion)
        } catch (e: Exception) {
            newRequest.addHeader("version", "UNKNOWN")
        }
        // 添加包名
        try {
            newRequest.addHeader("package-name", AppContextHolder.getContext().getPackageName())
        } catch (e: Exception) {
            newRequest.addHeader("package-name", "UNKNOWN")
        }
        // 添加platform
        try {
            newRequest.addHeader("p", "45")
        } catch (e: Exception) {
            newRequest.addHeader("p", "UNKNOWN")
        }
        // 添加渠道
        try {
            newRequest.addHeader("cid", DeviceInfo.appCode)
        } catch (e: Exception) {
            newRequest.addHeader("cid", "UNKNOWN")
        }
        // 添加网络类型
        try {
            newRequest.addHeader("apn", DeviceInfo.getNetworkType().toString())
        } catch (e: Exception) {
            newRequest.addHeader("apn", "UNKNOWN")
        }
        try {
            for (entry in HttpClientConfig.getHeaders().headersMap.entries) {
                val key = entry.key
                val value = entry.value
                // These names were already set above, so they are skipped to avoid second values.
                // For other keys, if OkHttp rejects the value the key is sent as unKnownValue. If
                // it rejects the key too, the outer catch ends the loop and skips the identity
                // values.
                when (key) {
                    "version", "package-name", "p", "apn", "cid" -> {}
                    else -> {
                        try {
                            newRequest.addHeader(key, value)
                        } catch (e: Exception) {
                            newRequest.addHeader(key, "unKnownValue")
                        }
                    }
                }
            }
            // The merged headers are read back from a built request, and only the first value of
            // each name is used.
            val newHeaderRequest = newRequest.build()
            if (newHeaderRequest.headers("device-id").isNotEmpty()) {
                signBasedStr.append(StringEncoder.encode(newHeaderRequest.headers("device-id")[0]))
            }
            if (newHeaderRequest.headers("android-id").isNotEmpty()) {
                signBasedStr.append(StringEncoder.encode(newHeaderRequest.headers("android-id")[0]))
            }
            if (newHeaderRequest.headers("tn").isNotEmpty()) {
                signBasedStr.append(StringEncoder.encode(newHeaderRequest.headers("tn")[0]))
            }

            XlogUtils.logTagged("signBasedStr:", signBasedStr.toString())
        } catch (e: Exception) {
            XlogUtils.logException(e)
        }

        val sn: String? = SignUtils.sign(signBasedStr.toString())
        // 如果签名长度大于0才放到header中
        if (!sn.isNullOrEmpty()) {
            newRequest.addHeader("sn", sn)
        }
        XlogUtils.logDebug("sign:$sn")
        val timeDiff: String = (System.currentTimeMillis() - HttpClientConfig.getLastActiveTime()).toString()
        // This header is added whether or not a signature was produced.
        newRequest.addHeader(ZlGsHu.DGp, timeDiff)
        return chain.proceed(newRequest.build())
    }
}
