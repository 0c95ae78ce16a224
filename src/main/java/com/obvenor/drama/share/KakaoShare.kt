/*
 * Sends a title and description as plain text to one named activity inside com.kakao.talk, or
 * shows a toast when that package is not installed. share stores the listener, builds the intent
 * and starts it through startActivitySafely. It reports true when the start does not throw and
 * false otherwise.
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

class KakaoShare : ShareTarget {

    private val packageName = "com.kakao.talk"
    private val tag: String = "KakaoShare"

    private var listener: ShareResultListener? = null

    override fun share(
        context: Context,
        shareInfo: ShareInfo,
        listener: ShareResultListener?
    ): Boolean {
        return if (DeviceInfo.isPackageInstalled(context, packageName)) {
            this.listener = listener
            try {
                val sendIntent: Intent = Intent().apply {
                    // setClassName targets one activity of the package directly, so the intent is
                    // not resolved against the package's other share targets; if that activity is
                    // missing, the start throws and the catch returns false.
                    setClassName(packageName, "com.kakao.talk.activity.RecentExcludeIntentFilterActivity")
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, shareInfo.title + "\n" + shareInfo.shareDesc)
                    type = "text/plain"
                    setPackage(packageName)
                }
                startActivitySafely(context,sendIntent)
            } catch (e: Exception) {
                return false
            }
            // This return is reached only after startActivitySafely came back without throwing.
            return true
        } else {
            ToastUtils.show(
                String.format(
                    context.getString(R.string.shorts_sdk_tip_kakao_uninstalled)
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
