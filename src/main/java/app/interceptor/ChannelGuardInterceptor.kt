package app.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps the channel header on every API request: when a request carries none, the configured
 * channel header (ApiConfig's cid) is added.
 */
class ChannelGuardInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val channel = api.ApiConfig.getHeaders().headersMap["cid"]
        if (request.header("cid") == null && !channel.isNullOrEmpty()) {
            return chain.proceed(request.newBuilder().header("cid", channel).build())
        }
        return chain.proceed(request)
    }
}
