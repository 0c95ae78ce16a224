package api

import com.obvenor.drama.net.AppApiClient

/**
 * Hands out the app's API service, built by the app's client.
 */
object ApiServiceProvider {
    fun create(): ApiService = AppApiClient.apiService
}
