package app.util3

import android.content.Context
import android.net.Uri
import com.lib.log.XlogUtils
import com.obvenor.drama.service.AttributionOpenBookWorker

/**
 * Hands the deep link an activity was opened with to the attribution job, which resolves the
 * book it names and opens it. A launch without data does nothing.
 */
object DeepLinkHandler {

    /** [isColdStart] tells the job whether the app was started by this link. */
    @JvmStatic
    fun handle(context: Context, data: Uri?, isColdStart: Boolean) {
        if (data == null || data.toString().isEmpty()) return
        XlogUtils.log("deeplink $data coldStart=$isColdStart")
        AttributionOpenBookWorker.enqueue(context, "DEEPLINK", data.toString(), isColdStart)
    }

    @JvmStatic
    fun handleDeepLink(context: Context, data: Uri?, isColdStart: Boolean) = handle(context, data, isColdStart)
}
