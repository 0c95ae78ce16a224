/*
 * Turns an ApiException into analytics reports, bus events and an error record for SensorLog.
 * reportApiError handles only server errors specially: codes 1017 and 1018 run logout handling and
 * return early, code 6 posts an event and then still reports, and other server codes go straight
 * to sendErrorMap. Every call that does not return early fills an ErrorInfo, which reaches
 * SensorLog only when the server path is non-empty.
 */
package api

import app.analytics.AccountService
import apperror.ErrorInfo as ErrorLogData
import appcontext.AppContextHolder
import app.dimen.ToastUtils
import locator.ServiceLocator
import app.util3.AdImpressionTracker
import app.util3.JsonUtils as ValueReader
import com.lib.http.error.ApiException
import com.lib.log.XlogUtils
import com.obvenor.drama.log.SensorLog
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import com.obvenor.drama.R

object ErrorReporter {

    /**
     * The map is sent as a JSON event only if an AccountService is registered; the netError
     * tracking call runs either way.
     */
    fun sendErrorMap(map: HashMap<String, Any?>) {
        val service = ServiceLocator.get(AccountService::class.java)
        service?.reportEvent("jkcw", ValueReader.toJsonObject(map))
        AdImpressionTracker.track(
            AppContextHolder.getContext(),
            "netError",
            null
        )
    }

    fun reportApiError(ex: ApiException) {
        var errorType = "网络请求错误"
        val errorDetail = ErrorLogData()
        if (ex.isServerError) {
            errorType = "网络请求异常"
            // Code 6 falls through to reporting, while 1017 and 1018 return before both
            // sendErrorMap and the SensorLog update.
            if (ex.errCode == 6) {
                RxBus.getDefault().post(BusEvent(10005))
            } else if (ex.errCode == 1017) {
                XlogUtils.log("logout", "error 1017")
                RxBus.getDefault().post(BusEvent(10023, ex.serverPath))
                return
            } else if (ex.errCode == 1018) {
                XlogUtils.log("logout", "error 1018")
                ToastUtils.showRes(R.string.error_logged_out)
                return
            }
            val hashMap = hashMapOf<String, Any?>()
            hashMap["path"] = ex.serverPath
            hashMap["desc"] = ex.errMsg
            hashMap["status"] = ex.errCode
            sendErrorMap(hashMap)
        }
        errorDetail.setErrorType(errorType)
        errorDetail.setErrorCode("" + ex.errCode)
        errorDetail.setErrorDetail(ex.errMsg)
        errorDetail.setUrl(ex.serverPath)
        // Errors with a null or empty path, such as many non-server ones, are built here but never
        // logged.
        if (!ex.serverPath.isNullOrEmpty()) {
            SensorLog.getInstance().updateSettings(errorDetail)
        }
    }
}
