/*
 * Shares a title and description as plain text to the app with package com.facebook.orca, or shows
 * a toast when that package is not installed. share checks installation first, builds an
 * ACTION_SEND intent limited to that package by setPackage, and hands it to startActivitySafely.
 * It returns true only when starting the activity does not throw.
 */
package com.obvenor.drama.share

import android.content.Context
import android.content.Intent
import app.dimen.ToastUtils
import app.share.info.ShareInfo
import app.share.info.ShareResultListener
import app.util3.DeviceInfo
import com.safedk.android.utils.Logger
import com.obvenor.drama.R

class FbMessengerShare : ShareTarget {

    private val packageName = "com.facebook.orca"
    private val tag: String = "FBMsgrShare"
    private var listener: ShareResultListener? = null

    override fun share(
        context: Context,
        shareInfo: ShareInfo,
        listener: ShareResultListener?
    ): Boolean {
        // The install check comes first, so the listener is stored and the intent built only when
        // the app is present.
        return if (DeviceInfo.isPackageInstalled(context, packageName)) {
            this.listener = listener
            try {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // The text is the title, a newline, then shareDesc; for example, title "Ep 3"
                    // and desc "Watch now" give "Ep 3\nWatch now".
                    putExtra(Intent.EXTRA_TEXT, shareInfo.title + "\n" + shareInfo.shareDesc)
                    type = "text/plain"
                    setPackage(packageName)
                }
                startActivitySafely(context,sendIntent)
            } catch (e: Exception) {
                // Any exception from building or starting the intent, such as no activity matching
                // it, makes share return false instead of propagating.
                return false
            }
            true;
        } else {
            ToastUtils.show(
                String.format(
                    context.getString(R.string.shorts_sdk_tip_facebook_messenger_uninstalled)
                )
            )
            false
        }
    }

    companion object {
        // Logs the call before starting the activity; a null intent is ignored
        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
