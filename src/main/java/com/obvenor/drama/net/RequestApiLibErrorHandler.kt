/*
 * Forwards each ApiException it receives to ErrorReporter.reportApiError, with no logging or
 * filtering first.
 */
package com.obvenor.drama.net

import api.ErrorReporter
import apierror.ApiErrorListener
import com.lib.http.error.ApiException

class RequestApiLibErrorHandler :ApiErrorListener{
    override fun onApiError(apiException: ApiException) {
        ErrorReporter.reportApiError(apiException)
    }
}
