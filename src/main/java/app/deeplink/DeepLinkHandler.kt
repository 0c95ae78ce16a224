package app.deeplink

import android.content.Context
import android.net.Uri
import app.util.ResultCallback

/**
 * Interface for deep link handling.
 */
interface DeepLinkHandler {

    /**
     * Returns whether this handler can process [data].
     */
    fun canHandle(data: Uri): Boolean

    /**
     * Handles the deep link [data].
     */
    fun handleUri(context: Context, data: Uri, completion: ResultCallback<Boolean>?)

    /**
     * Handles the deep link given as [originUrl].
     */
    fun handleUrl(context: Context, originUrl: String, completion: ResultCallback<Boolean>?)
}
