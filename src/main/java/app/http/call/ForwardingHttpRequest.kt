package app.http.call

import io.ktor.client.call.HttpClientCall
import request.ClientRequest

// Request bound to the given call; everything else is delegated to the origin request.
internal class ForwardingHttpRequest(
    override val call: HttpClientCall,
    private val origin: ClientRequest
) : ClientRequest by origin
