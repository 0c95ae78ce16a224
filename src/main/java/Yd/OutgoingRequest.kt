/*
 * Adapts a request builder to the Request interface by copying its method, URL, attributes,
 * content and config once, at construction.
 */
package Yd

import request.Request
import request.RequestBuilder
import io.ktor.client.call.HttpClientCall

class OutgoingRequest(data: RequestBuilder) : Request {
    override val method     = data.method
    override val url        = data.url
    override val attributes = data.attributes
    override val content    = data.content
    override val config     = data.config

    /**
     * No client call exists for this request, so asking for one throws IllegalStateException.
     */
    override fun getCall(): HttpClientCall = error("This request has no call")
}
