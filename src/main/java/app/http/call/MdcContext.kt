package app.http.call

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.slf4j.MDCContext

// MDC context of the calling coroutine, or an empty context if there is none.
suspend fun mdcContextOrEmpty(): CoroutineContext {
    // With no MDC set this returns an empty context, so adding the result to another context
    // changes nothing.
    return coroutineContext[MDCContext.Key] ?: EmptyCoroutineContext
}
