/*
 * Wraps an existing request so that yhj() returns the given ClientCall, while handler value,
 * attributes, content, coroutine context, method and url are all read from origin each time they
 * are accessed, so later changes to origin show through.
 */
package app.http.call

import ie.jkk_2
import ie.lo
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import kotlin.coroutines.CoroutineContext

class CallRequest(
    call: ClientCall,
    @JvmField val origin: de.dramaboxapp,
) : de.dramaboxapp {

    @JvmField
    val call: ClientCall = call

    /**
     * This is the only member not forwarded to origin; ClientCall passes itself in as call.
     */
    override fun yhj(): ClientCall = call

    override fun dramabox(): lo = origin.dramabox()

    override val attributes: ne.dramaboxapp
        get() = origin.attributes

    override val content: OutgoingContent
        get() = origin.content

    override val coroutineContext: CoroutineContext
        get() = origin.coroutineContext

    override val method: jkk_2
        get() = origin.method

    override val url: Url
        get() = origin.url

}
