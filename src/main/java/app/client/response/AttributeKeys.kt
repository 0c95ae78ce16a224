/*
 * Holds shared typed keys for request, response, failure and response body events. AttributeKey
 * has no equals override, so each instance is its own key, even for matching types.
 */
package app.client.response

import app.client.events.AttributeKey
import http.ClientResponse
import io.ktor.client.request.HttpRequestBuilder

object AttributeKeys {
    /**
     * Shares HttpRequestBuilder with requestBuilderKey, yet is a separate key.
     */
    val requestKey = AttributeKey<HttpRequestBuilder>()
    val requestBuilderKey = AttributeKey<HttpRequestBuilder>()
    val responseKey = AttributeKey<ClientResponse>()
    val failureKey = AttributeKey<ResponseFailure>()
    val responseBodyKey = AttributeKey<ClientResponse>()
}
