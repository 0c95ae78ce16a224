/*
 * Adds separate success and error handlers to ResultCallback for typed results.
 */
package app.util

interface ErrorAwareCallback<T>: ResultCallback<T> {
    fun onSuccess(value: T)
    fun onError(throwable: Throwable)
}
