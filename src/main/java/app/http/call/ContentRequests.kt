/*
 * Wraps this call in a ContentHttpCall that carries the given content channel.
 */
package app.http.call

import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.ByteReadChannel

internal fun HttpClientCall.withContent(content: ByteReadChannel): HttpClientCall =
    ContentHttpCall(io(), content, this)
