/*
 * Serves a response whose body comes from a byte array rather than from origin's stream. Headers,
 * status, both timestamps and the handler value are copied from origin once, at construction, so
 * later changes to origin are not reflected.
 */
package app.http.call

import ie.lo
import ie.lop_2
import ie.pop_2
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * 自定义的响应
 */
class HttpClientResponse(
    call: ClientCall,
    body: ByteArray,
    origin: fe.O_2,
) : fe.O_2() {

    @JvmField
    val call: ClientCall = call

    @JvmField
    val responseJob: CompletableJob = Job()

    @JvmField
    val headers: lop_2 = origin.ll()

    @JvmField
    val status: pop_2 = origin.lo()

    @JvmField
    val requestTime: qe.dramaboxapp = origin.l()

    @JvmField
    val responseTime: qe.dramaboxapp = origin.io()

    @JvmField
    val executionContext: lo = origin.dramabox()

    /**
     * Adding responseJob replaces any Job already in origin's context, because a context holds one
     * element per key. Job() is created without a parent, so this response's job is not a child of
     * origin's.
     */
    override val coroutineContext: CoroutineContext = origin.coroutineContext + responseJob

    /**
     * The channel is created once, so O() returns the same channel on every call and its bytes can
     * be consumed only once, unlike ClientCall.IO(), which builds a fresh one each time.
     */
    @JvmField
    val body: ByteReadChannel = ve.O_2.dramabox(body)

    override fun yhj(): ClientCall = call

    override fun O(): ByteReadChannel = body

    override fun dramabox(): lo = executionContext

    override fun io(): qe.dramaboxapp = responseTime

    override fun l(): qe.dramaboxapp = requestTime

    override fun ll(): lop_2 = headers

    override fun lo(): pop_2 = status

}
