/*
 * Keeps a cached response together with its body, expiry and vary values, and can replay that
 * response through a request executor.
 */
package Yd

import execution.RequestExecutor
import response.ClientResponse
import http.CacheBuilder
import time.CacheExpiry

class CacheEntry(
    val expires: CacheExpiry,
    val varyKeys: Map<String, String>,
    val response: ClientResponse,
    val body: ByteArray
) {
    /**
     * Derived once per entry from the stored response's headers.
     */
    val key = CacheBuilder().let { builder ->
        builder.fromResponse(response.headers)
        builder.build()
    }

    /**
     * Only varyKeys decide equality and hash, so entries with different bodies or expiry are still
     * equal.
     */
    override fun equals(other: Any?): Boolean = other is CacheEntry
        && if (other === this) true else varyKeys == other.varyKeys

    override fun hashCode(): Int = varyKeys.hashCode()

    fun fetch(): ClientResponse = RequestExecutor(
        response.call.client,
        response.call.request,
        response,
        body
    ).execute()
}
