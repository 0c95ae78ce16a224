/*
 * Each init response is stored as its serialized bytes in Base64 under the string of its CacheKey,
 * so saving under the same key replaces the old entry. All four calls switch to ioDispatcher
 * before touching the preferences. apply() updates the in-memory preferences at once and writes to
 * disk in the background.
 */
package com.moloco.sdk.internal.services.init

import android.content.SharedPreferences
import android.util.Base64
import com.moloco.sdk.Init.SDKInitResponse
import com.moloco.sdk.acm.AndroidClientMetrics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Keeps init responses in shared preferences, one Base64 entry per CacheKey.getKey(), read and
 * written on the given IO dispatcher. A stored value that cannot be decoded counts as absent.
 */
internal class InitStorageImpl(
    private val sharedPreferences: SharedPreferences,
    private val ioDispatcher: CoroutineDispatcher,
    private val clientMetrics: AndroidClientMetrics,
) : InitStorage {

    override suspend fun getInitResponse(key: CacheKey): SDKInitResponse? = withContext(ioDispatcher) {
        val encoded = sharedPreferences.getString(key.getKey(), null) ?: return@withContext null
        try {
            // Bad Base64 throws IllegalArgumentException, and bad bytes throw an IOException from
            // parseFrom. Both give null, just as a missing key does.
            SDKInitResponse.parseFrom(Base64.decode(encoded, Base64.DEFAULT))
        } catch (e: IllegalArgumentException) {
            null
        } catch (e: java.io.IOException) {
            null
        }
    }

    override suspend fun clear() {
        withContext(ioDispatcher) {
            // Removes every key in these preferences, not only the init entries.
            sharedPreferences.edit().clear().apply()
        }
    }

    override suspend fun saveInitResponse(key: CacheKey, sdkInitResponse: SDKInitResponse) {
        withContext(ioDispatcher) {
            val encoded = Base64.encodeToString(sdkInitResponse.toByteArray(), Base64.DEFAULT)
            sharedPreferences.edit().putString(key.getKey(), encoded).apply()
        }
    }

    override suspend fun removeInitResponse(key: CacheKey) {
        withContext(ioDispatcher) {
            sharedPreferences.edit().remove(key.getKey()).apply()
        }
    }
}
