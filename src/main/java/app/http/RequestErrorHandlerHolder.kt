/*
 * Mutable slot for an optional suspending error handler, which stays null until assigned.
 */
package app.http

class RequestErrorHandlerHolder : CdnSource {
    var errorHandler: (suspend (Throwable?, de.dramaboxapp) -> Unit)? = null
}
