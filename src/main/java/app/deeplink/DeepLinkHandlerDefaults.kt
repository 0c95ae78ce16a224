/*
 * Parses a URL string into an android Uri and forwards it, with context and callback, to the
 * handler's handleUri.
 */
package app.deeplink

import android.content.Context
import app.util.ResultCallback
import android.net.Uri as UriUtils

object DeepLinkHandlerDefaults {

    @JvmStatic
    fun handleUrl(
        deepLinkHandler: DeepLinkHandler,
        context: Context,
        originUrl: String,
        completion: ResultCallback<Boolean>?,
    ) {
        deepLinkHandler.handleUri(context, UriUtils.parse(originUrl), completion)
    }
}
