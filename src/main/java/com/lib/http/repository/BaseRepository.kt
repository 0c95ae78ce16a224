package com.lib.http.repository

import apierror.ApiErrorListener
import com.lib.http.error.ApiException
import com.lib.http.model.BaseEntity
import error.ErrorMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import resource.Resource

/**
 * Base of the repositories: request runs one service call on the IO dispatcher and reports it as
 * Loading, then Success with the reply's data, or Error when the reply's status is not 0 or the
 * call throws.
 */
open class BaseRepository {

    /** Gives the service the repository calls, as the subclass registers it. */
    @Volatile
    var serviceProvider: (() -> Any?)? = null
        private set

    fun service(provider: () -> Any?) {
        serviceProvider = provider
    }

    /** Told of each failed request before the Error is emitted; a throwing listener is ignored. */
    @Volatile
    var errorListener: ApiErrorListener? = null

    @Suppress("UNCHECKED_CAST")
    fun <T> request(block: suspend () -> BaseEntity<out T?>): Flow<Resource<T>> = flow {
        emit(Resource.Loading)
        val entity = block()
        if (entity.isSuccess()) {
            emit(Resource.Success(entity.data as T))
        } else {
            emit(failure(ApiException(entity.status, entity.message, true, null, null)))
        }
    }.catch { throwable ->
        emit(failure(ErrorMapper.toApiException(throwable)))
    }.flowOn(Dispatchers.IO)

    private fun failure(exception: ApiException): Resource.Error<Nothing> {
        runCatching { errorListener?.onApiError(exception) }
        return Resource.Error(exception)
    }
}
