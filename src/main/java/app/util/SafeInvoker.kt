/*
 * Calls a callback's success handler and sends any throwable it raises to onError.
 */
package app.util

object SafeInvoker {
    fun invokeSafely(callback: ErrorAwareCallback<Any?>, value: Any?) {
        try {
            callback.onSuccess(value)
        } catch (throwable: Throwable) {
            // runCatching swallows anything onError throws, so no failure escapes invokeSafely.
            runCatching {
                callback.onError(throwable)
            }
        }
    }

    fun checkThrowable(callback: ErrorAwareCallback<*>, throwable: Throwable) {
    }
}
