package resource

import com.lib.http.error.ApiException

/**
 * State of one request as BaseRepository.request emits it: Loading first, then Success with the
 * reply's data or Error with the ApiException that stopped it. Files name this class under other
 * names too (ApiResponse, ApiResult, NetResult, RequestResult, UiState, ApiState, RequestState,
 * ResultState, ResponseResult, DataState, LoadState, ReserveEvent), by import alias.
 */
abstract class Resource<out T> {

    data class Success<out T>(val data: T) : Resource<T>()

    object Loading : Resource<Nothing>()

    /**
     * Any failure; the request emits it as Error. The other names read the same exception.
     */
    open class Failure<out T>(val error: ApiException) : Resource<T>() {
        val exception: ApiException get() = error
        val data: ApiException get() = error
        val info: ApiException get() = error
        val value: ApiException get() = error

        override fun toString(): String = "${javaClass.simpleName}($error)"
    }

    class Error<out T>(error: ApiException) : Failure<T>(error)

    /** Nothing requested yet. */
    object Idle : Resource<Nothing>()

    /** A failure with no exception. */
    object Failed : Resource<Nothing>()

    /** A failure carrying only a message. */
    class FailedMessage(val message: String?) : Resource<Nothing>()
}
