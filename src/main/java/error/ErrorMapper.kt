package error

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.lib.http.error.ApiException
import com.lib.http.error.ERROR
import com.lib.http.error.NoNetWorkException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

object ErrorMapper {
    // Maps any throwable from a request to an ApiException with a matching ERROR code
    fun toApiException(throwable: Throwable): ApiException {
        var exception: ApiException
        if (throwable is ApiException) {
            exception = ApiException(throwable.errCode, throwable.errMsg, throwable.isServerError, throwable.serverPath, throwable)
            if (exception.errCode == ERROR.UNLOGIN.code) {

            }
        } else if (throwable is NoNetWorkException) {
            exception = ApiException(ERROR.NETWORD_ERROR, throwable)
        } else if (throwable is HttpException) {
            when (throwable.code()) {
                ERROR.UNAUTHORIZED.code -> exception = ApiException(ERROR.UNAUTHORIZED, throwable)
                ERROR.FORBIDDEN.code -> exception = ApiException(ERROR.FORBIDDEN, throwable)
                ERROR.NOT_FOUND.code -> exception = ApiException(ERROR.NOT_FOUND, throwable)
                ERROR.REQUEST_TIMEOUT.code -> exception = ApiException(ERROR.REQUEST_TIMEOUT, throwable)
                ERROR.GATEWAY_TIMEOUT.code -> exception = ApiException(ERROR.GATEWAY_TIMEOUT, throwable)
                ERROR.INTERNAL_SERVER_ERROR.code -> exception = ApiException(ERROR.INTERNAL_SERVER_ERROR, throwable)
                ERROR.BAD_GATEWAY.code -> exception = ApiException(ERROR.BAD_GATEWAY, throwable)
                ERROR.SERVICE_UNAVAILABLE.code -> exception = ApiException(ERROR.SERVICE_UNAVAILABLE, throwable)
                else -> exception = ApiException(throwable.code(), throwable.message(), throwable)
            }
        } else if (throwable is JsonParseException
                || throwable is JSONException
                || throwable is ParseException
                || throwable is MalformedJsonException) {
            exception = ApiException(ERROR.PARSE_ERROR, throwable)
        } else if (throwable is ConnectException) {
            exception = ApiException(ERROR.NETWORD_ERROR, throwable)
        } else if (throwable is SSLException) {
            exception = ApiException(ERROR.SSL_ERROR, throwable)
        } else if (throwable is SocketException) {
            exception = ApiException(ERROR.TIMEOUT_ERROR, throwable)
        } else if (throwable is SocketTimeoutException) {
            exception = ApiException(ERROR.TIMEOUT_ERROR, throwable)
        }else if (throwable is UnknownHostException){
            exception=ApiException(ERROR.UNKNOW_HOST,throwable)
        }else{
                if (throwable.message.isNullOrEmpty()){
                    exception = ApiException(ERROR.UNKNOWN, throwable)
                } else {
                    exception = ApiException(1000, throwable.message!!, throwable)
                }
        }

        return exception
    }
}
