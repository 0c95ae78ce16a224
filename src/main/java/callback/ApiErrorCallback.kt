/*
 * Single-method interface; implementers get each ApiException passed to onError.
 */
package callback

import com.lib.http.error.ApiException

/**
 * 统一的错误响应回调
 */
interface ApiErrorCallback {
    fun onError(e: ApiException)
}
