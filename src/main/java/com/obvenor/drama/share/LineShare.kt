/*
 * Shares a ShareInfo to LINE by launching a named activity inside the LINE package with a
 * plain-text send intent, after checking that the package is installed and showing a toast when it
 * is not.
 */
package com.obvenor.drama.share

import com.obvenor.drama.R
import android.content.Context
import android.content.Intent
import app.constants.StringConstants
import app.dimen.ToastUtils
import app.share.info.ShareInfo
import app.share.info.ShareResultListener
import app.util3.DeviceInfo

class LineShare : ShareTarget {
    private val packageName = "jp.naver.line.android"
    private var listener: ShareResultListener? = null
    override fun share(
        context: Context,
        shareInfo: ShareInfo,
        listener: ShareResultListener?,
    ): Boolean {
        if (!DeviceInfo.isPackageInstalled(context, packageName)) {
            val tip =
                String.format(context.getString(R.string.the_line_app_is_not_available_now))
            ToastUtils.show(tip)
            return false
        }

        this.listener = listener

        return try {
            val intent = Intent()
            // Because the target class is named explicitly, the launch fails if the installed LINE
            // app has no such activity; that exception is caught below and reported as false.
            intent.setClassName(
                packageName,
                "com.linecorp.line.share.common.view.FullPickerLaunchActivity",
            )
            intent.action = StringConstants.lineShareAction
            // The text is the description, a newline, then the link, so the receiving app gets two
            // lines.
            intent.putExtra(Intent.EXTRA_TEXT, "${shareInfo.desc}\n${shareInfo.link}")
            intent.type = "text/plain"
            intent.setPackage(packageName)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
