package com.lib.ad.domain.model

/**
 * The one result a load emits: the loaded value, or the SDK's error message.
 */
sealed class AdResult<out T> {
    data class Success<out T>(val data: T) : AdResult<T>()
    data class Error(val message: String) : AdResult<Nothing>()
}
