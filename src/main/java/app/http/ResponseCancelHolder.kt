/*
 * Mutable slot for an optional suspending cancel handler given a nullable cause; it starts null.
 */
package app.http

class ResponseCancelHolder : CdnSource {
    var cancelHandler: (suspend (cause: Throwable?) -> Unit)? = null
}
