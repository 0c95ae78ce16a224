package apierror

import com.lib.http.error.ApiException

/**
 * Told of every failed API request.
 */
interface ApiErrorListener {
    fun onApiError(apiException: ApiException)
}
