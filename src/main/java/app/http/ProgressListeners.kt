/*
 * Defines attribute keys for upload and download progress callbacks that take two Long values, and
 * an extension returning a new fe.O_2 built around a ByteReadChannel made from this object, its
 * coroutine context and the listener.
 */
package app.http

import io.ktor.utils.io.ByteReadChannel

val UploadProgressListenerKey =
    ne.dramabox_2<suspend (Long, Long) -> Unit>("UploadProgressListenerAttributeKey")

val DownloadProgressListenerKey =
    ne.dramabox_2<suspend (Long, Long) -> Unit>("DownloadProgressListenerAttributeKey")

fun fe.O_2.withProgressListener(listener: suspend (Long, Long) -> Unit): fe.O_2 {
    val channel: ByteReadChannel = io.ktor.client.utils.dramabox(
        O(),
        coroutineContext,
        io.ktor.http.I_2.O(this),
        listener
    )
    return be.dramaboxapp.dramabox(yhj(), channel).lo()
}
