/*
 * Watches each request in an OkHttp chain and, when proceeding throws, maps the exception to an
 * error record, sends it as JSON to an AccountService, logs the path and rethrows the same
 * exception. Responses with error status codes pass through untouched, because only thrown
 * exceptions are caught.
 */
package interceptor

import app.analytics.AccountService
import com.lib.http.error.ApiException
import com.lib.log.XlogUtils
import error.ErrorMapper
import model.ErrorBean
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import locator.ServiceLocator
import app.util3.isIntegerString

/**
 *  请求异常统计拦截器
 */
class ErrorReportInterceptor : Interceptor{

    /**
     * lazy runs resolveApi once, on the first report, and caches its result even when that result
     * is null, so a service registered later is not used by this instance.
     */
    val apiLazy: Lazy<AccountService?> =
        lazy(Companion::resolveApi)

    fun getApi(): AccountService? {
        return apiLazy.value
    }

    companion object {
        fun resolveApi(): AccountService? {
            return ServiceLocator.get(AccountService::class.java)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            val response = chain.proceed(request)
            return response
        } catch (e: Exception) {
            val url = request.url.encodedPath
            reportError(url, e)
            throw e
        }
    }

    fun reportError(url: String, throwable: Throwable) {
        val apiException: ApiException = ErrorMapper.toApiException(throwable)
        val errBean = ErrorBean()
        errBean.errorType = "网络请求错误"
        errBean.errorCode = apiException.errCode.toString() + ""
        errBean.errorDetail = apiException.errMsg
        errBean.url = url
        try {
            val errJSON = JSONObject()
            errJSON.put("error_type", errBean.errorType)
            // error_code is written only for a numeric string: errCode 500 becomes the integer
            // 500, and otherwise the key is left out.
            if (errBean.errorCode != null && errBean.errorCode!!.isIntegerString()
            ) {
                errJSON.put("error_code", errBean.errorCode!!.toInt())
            }
            errJSON.put("error_detail", errBean.errorDetail)
            errJSON.put("url", errBean.url)
            // The same JSON is sent twice: once as the named event "appError" and once through
            // reportError.
            getApi()?.trackEvent("appError", errJSON)
            getApi()?.reportError(errJSON)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
        XlogUtils.logError("apiCallXX", "error path: $url")
    }
}
