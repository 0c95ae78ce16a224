package com.moloco.sdk.internal.services.init

import kf.opn

/**
 * CacheKey is used to store the sdk init response in the cache.
 *
 * @param appKey: Demand app key for moloco services.
 * @param mediation: Mediation name for moloco services.
 */
internal data class CacheKey(
    val appKey: String,
    val mediation: String,
) {
    /**
     * Returns fallback cache keys
     */
    fun getFallbackKeys(): List<String> {
        // The result does not depend on appKey or mediation, so every key gets the same fallbacks.
        return opn.ppo()
    }

    /**
     * Returns the key used to store the sdk init response in the cache.
     *
     * Format: `{app_key}___{mediation}___{version}`
     *
     * Example: `myAppKey___myMediation___v0`
     *
     */
    fun getKey(): String {
        // The v0 suffix is part of the stored key. Changing it stops earlier saved responses from
        // being found.
        return "${appKey}___${mediation}___v0"
    }
}
