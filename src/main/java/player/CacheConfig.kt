package player

/**
 * The player's cache settings: the preload folder (set once by AliPlayerManager.initCacheDir), the
 * local cache the player keeps there, and when its files are cleared (days, file count, megabytes).
 */
object CacheConfig {
    @Volatile
    var preloadDir: String = ""

    val cacheDir: String
        get() = preloadDir

    const val cacheSizeMb: Int = 200
    const val encryptCache: Boolean = false
    const val clearDays: Int = 7
    const val clearMaxCount: Long = 500L
    const val clearMaxSize: Long = 200L
}
