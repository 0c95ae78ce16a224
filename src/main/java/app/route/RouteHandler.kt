/*
 * Declares a generic route call that takes an optional path, an optional bundle and route
 * parameters; the caller picks the result type T.
 */
package app.route

interface RouteHandler {
    fun <T> route(
        intentUripath: String?,
        bundle: Any?,
        router: params.RouteParam,
    ): T
}
