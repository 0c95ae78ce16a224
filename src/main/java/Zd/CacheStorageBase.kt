/*
 * Abstract base that adds no members to Ktor's CacheStorage contract.
 */
package Zd

import io.ktor.client.plugins.cache.storage.CacheStorage

public abstract class CacheStorageBase : CacheStorage
