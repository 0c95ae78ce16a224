package app.client.response

import java.util.concurrent.CancellationException

/**
 * Strips nested CancellationException layers to reach the first other cause; a null cause returns
 * the receiver itself.
 */
fun Throwable.unwrapCancellation(): Throwable {
    var current: Throwable? = this
    while (true) {
        if (current is CancellationException) {
            when (val cause = current.cause) {
                current -> return this // a cancellation that is its own cause cannot be unwrapped
                else -> {
                    current = cause
                    continue
                }
            }
        }
        return current ?: this // unwrapped
    }
}
