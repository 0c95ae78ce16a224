/*
 * Pairs a ClientResponse with the Throwable that caused its failure.
 */
package app.client.response

import http.ClientResponse

class ResponseFailure(val response: ClientResponse, val cause: Throwable)
