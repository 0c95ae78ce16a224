/*
 * Shares a title and description as plain text to ComposerActivity in com.twitter.android, or
 * shows a toast when the package is missing. share checks installation, stores the listener,
 * builds an explicit ACTION_SEND intent and starts it through startActivitySafely.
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

class TwitterShare : ShareTarget {

    private val packageName = "com.twitter.android"
    private var listener: ShareResultListener? = null

    override fun share(
        context: Context,
        shareInfo: ShareInfo,
        listener: ShareResultListener?
    ): Boolean {
        return if (DeviceInfo.isPackageInstalled(context, packageName)) {
            // The listener is stored only on the installed path, so when the app is missing, a
            // listener from an earlier call stays in the field.
            this.listener = listener
            try {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    setClassName(packageName,"com.twitter.composer.ComposerActivity")
                    putExtra(Intent.EXTRA_TEXT, shareInfo.title + "\n" + shareInfo.shareDesc)
                    type = "text/plain"
                    setPackage(packageName)
                }
                startActivitySafely(context,sendIntent)
                // true is the value of the try expression only when the start returned normally;
                // the catch yields false for any exception, such as the named activity not
                // existing.
                true
            } catch (e: Exception) {
                false
            }

        } else {
            ToastUtils.show(
                String.format(
                    context.getString(R.string.shorts_sdk_tip_twitter_uninstalled)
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
