// Stand-in for Moloco's OperationResult: the outcome of an SDK operation, a value or a failure.
package com.moloco.sdk.internal

sealed class OperationResult<out T, out E> {
    data class Success<out T>(val value: T) : OperationResult<T, Nothing>()
    data class Failure<out E>(val value: E) : OperationResult<Nothing, E>()
}
