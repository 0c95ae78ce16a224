/*
 * Single-method suspending contract that turns a ktor request builder into an HttpClientCall, and
 * can be written as a lambda.
 */
package app.http

import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequestBuilder

fun interface HttpCallExecutor {
    suspend fun execute(request: HttpRequestBuilder): HttpClientCall
}
