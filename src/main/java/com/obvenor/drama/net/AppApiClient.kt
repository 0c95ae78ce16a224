/*
 * Singleton API client that creates the app's ApiService and adds a request interceptor plus a
 * retry interceptor to the OkHttp builder; its extra interceptor is a new StartupInterceptor only
 * while StartupInterceptor.needsStartup() reports startup as unfinished, otherwise null.
 */
package com.obvenor.drama.net

import api.ApiRequestInterceptor
import api.ApiService
import app.network.ApiClient
import interceptor.RetryInterceptor
import com.lib.log.XlogUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object AppApiClient : ApiClient() {
    val apiService : ApiService = createService(ApiService::class.java)

    override fun configureBuilder(builder: OkHttpClient.Builder) {
        builder.addInterceptor(ApiRequestInterceptor())
        builder.addInterceptor(RetryInterceptor(3, 3000))
    }

    override fun createInterceptor(): Interceptor? {
        if (StartupInterceptor.needsStartup()) {
            XlogUtils.logMessage("handleBuilder userToken = null")
            return StartupInterceptor()
        }
        return null
    }
}
