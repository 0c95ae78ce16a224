/*
 * Builds a DownloadApi on the caller's OkHttpClient.
 */
package com.lib.download.base.core

import api.ApiConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DownloadApiFactory {
    fun create(client: OkHttpClient): DownloadApi {
        // Each call builds a new Retrofit, reading ApiConfig.baseUrl() at that moment.
        return Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DownloadApi::class.java)
    }
}
