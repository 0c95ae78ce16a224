package config

/**
 * Request timeout in seconds as the bootstrap reply last set it (its timeout is in milliseconds).
 */
object AnalyticsConfig {
    @Volatile
    @JvmStatic
    var timeoutSeconds: Int = 15
}
