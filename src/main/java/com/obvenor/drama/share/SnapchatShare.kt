/*
 * Shares a ShareInfo to Snapchat as plain text through an ACTION_SEND intent limited to the
 * Snapchat package, after checking that the package is installed and showing a toast when it is
 * not.
 */
package com.obvenor.drama.share

import com.obvenor.drama.R
import android.content.Context
import android.content.Intent
import app.dimen.ToastUtils
import app.share.info.ShareInfo
import app.share.info.ShareResultListener
import app.util3.DeviceInfo

class SnapchatShare : ShareTarget {
    private val packageName = "com.snapchat.android"
    private val clientId = "CLIENT_ID"
    private var listener: ShareResultListener? = null
    override fun share(
        context: Context,
        shareInfo: ShareInfo,
        listener: ShareResultListener?,
    ): Boolean {
        if (!DeviceInfo.isPackageInstalled(context, packageName)) {
            val tip =
                String.format(context.getString(R.string.the_snapchat_app_is_not_available_now))
            ToastUtils.show(tip)
            return false
        }

        this.listener = listener

        return try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, "${shareInfo.desc}\n${shareInfo.link}")
            intent.type = "text/plain"
            intent.setPackage(packageName)
            // NEW_TASK lets startActivity work from a context that is not an Activity, and
            // CLEAR_TOP clears activities above an existing instance of the target in its task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
            // True means only that the intent was launched; any exception, such as no activity
            // handling the send, returns false.
            true
        } catch (e: Exception) {
            false
        }
    }
}
