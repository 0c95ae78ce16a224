package api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks the client active whenever the server answers, so the next signed request can send the
 * time since the last answer (ApiConfig.getLastActiveTime).
 */
class ApiRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        ApiConfig.refreshTimestamp()
        return response
    }
}
