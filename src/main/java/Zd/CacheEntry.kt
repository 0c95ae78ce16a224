/*
 * Holds one cached HTTP response together with the vary keys it was stored under. Identity is url
 * plus varyKeys only, so two entries with different bodies or expiry times still compare equal and
 * hash alike.
 */
package Zd

import http.ClientConfig
import http.ProtocolVersion
import http.ScreenInfo
import io.ktor.http.Url
import time.Timestamp

public class CacheEntry(
    public val url: Url,
    public val statusCode: ScreenInfo,
    public val requestTime: Timestamp,
    public val responseTime: Timestamp,
    public val version: ProtocolVersion,
    public val expires: Timestamp,
    public val headers: ClientConfig,
    public val varyKeys: Map<String, String>,
    public val body: ByteArray
) {
    /**
     * Only varyKeys and expires change; the body array and every other field are passed on as the
     * same references.
     */
    public fun copy(varyKeys: Map<String, String>, expires: Timestamp): CacheEntry = CacheEntry(
        url, statusCode, requestTime, responseTime, version, expires, headers, varyKeys, body
    )

    // Entries are equal when they are stored for the same url and vary keys.
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheEntry) return false

        if (url != other.url) return false
        if (varyKeys != other.varyKeys) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = url.hashCode()
        // Example: a url hash of 2 and a varyKeys hash of 5 give 31*2+5 = 67.
        result = 31 * result + varyKeys.hashCode()
        return result
    }
}
