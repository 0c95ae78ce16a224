package app.http.call

import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.ByteReadChannel
import response.ClientResponse

// Response bound to the given call that serves the given content and delegates the rest to the origin response.
internal class ContentHttpRequest(
    override val call: HttpClientCall,
    private val content: ByteReadChannel,
    private val origin: ClientResponse
) : ClientResponse() {

    /**
     * Read once when the object is built, so later reads give this same context.
     */
    private val context = origin.coroutineContext

    override val coroutineContext get() = context
    /**
     * Only the body is replaced; headers, timings, status and version come from origin.
     */
    override fun rawContent() = content

    override fun headers() = origin.headers()
    override fun requestTime() = origin.requestTime()
    override fun responseTime() = origin.responseTime()
    override fun status() = origin.status()
    override fun version() = origin.version()
}
