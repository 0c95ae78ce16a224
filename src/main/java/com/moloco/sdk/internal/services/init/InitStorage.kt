/*
 * Declares suspend operations for reading, saving, removing and clearing cached SDK init responses
 * per CacheKey. The create factory builds InitStorageImpl from SharedPreferences, the IO
 * dispatcher from Scheduler and AndroidClientMetrics.
 */
package com.moloco.sdk.internal.services.init

import android.content.SharedPreferences

import com.moloco.sdk.Init.SDKInitResponse
import com.moloco.sdk.acm.AndroidClientMetrics
import com.moloco.sdk.internal.scheduling.Scheduler

/**
 * Storage for SDK init responses, keyed by [CacheKey].
 */
internal interface InitStorage {
    suspend fun getInitResponse(key: CacheKey): SDKInitResponse?

    suspend fun clear()

    suspend fun saveInitResponse(key: CacheKey, sdkInitResponse: SDKInitResponse)

    suspend fun removeInitResponse(key: CacheKey)

    companion object {
        fun create(sharedPreferences: SharedPreferences): InitStorage {
            return InitStorageImpl(sharedPreferences, Scheduler.dispatcherProvider().io, AndroidClientMetrics)
        }
    }
}
