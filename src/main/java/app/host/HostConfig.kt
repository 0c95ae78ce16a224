package app.host

import api.ApiConfig

/**
 * The base URL the API clients are built with: ApiConfig's API address (the configured host plus
 * the API path).
 */
object HostConfig {
    @JvmStatic
    fun getBaseUrl(): String = ApiConfig.apiUrl()
}
