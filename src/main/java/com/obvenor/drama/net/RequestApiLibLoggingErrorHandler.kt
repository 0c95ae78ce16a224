package com.obvenor.drama.net

import api.ErrorReporter
import apierror.ApiErrorListener
import com.lib.http.error.ApiException
import com.lib.log.XlogUtils

// Logs the API exception before handing it to the shared error reporter.
class RequestApiLibLoggingErrorHandler :ApiErrorListener{
    override fun onApiError(apiException: ApiException) {
        // Logging first keeps a trace even if ErrorReporter.report throws afterwards.
        XlogUtils.log("HttpLog_", apiException.toString())
        ErrorReporter.reportApiError(apiException)
    }
}
