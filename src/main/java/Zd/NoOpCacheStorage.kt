package Zd

import io.ktor.client.plugins.cache.storage.CacheStorage
import io.ktor.http.Url

/**
 * Cache storage that keeps nothing: lookups find no entry and stores are ignored.
 */
public object NoOpCacheStorage : CacheStorage {
    /**
     * Always null, so every lookup misses whatever url or vary keys are given.
     */
    public override suspend fun find(url: Url, varyKeys: Map<String, String>): CacheEntry? = null

    public override suspend fun findAll(url: Url): Set<CacheEntry> = emptySet()

    /**
     * Ignored, so findAll still returns an empty set afterwards.
     */
    public override suspend fun store(url: Url, data: CacheEntry) {}
}
