/*
 * Shares a ShareInfo to WhatsApp as plain text through an ACTION_SEND intent limited to the
 * WhatsApp package, after checking that the package is installed and showing a toast when it is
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

class WhatsAppShare : ShareTarget {
    private val packageName = "com.whatsapp"
    private var listener: ShareResultListener? = null
    override fun share(
        context: Context,
        shareInfo: ShareInfo,
        listener: ShareResultListener?,
    ): Boolean {
        if (!DeviceInfo.isPackageInstalled(context, packageName)) {
            val tip =
                String.format(context.getString(R.string.the_whatsapp_app_is_not_available_now))
            ToastUtils.show(tip)
            return false
        }

        this.listener = listener

        // The result reports only whether the intent started; any exception from startActivity is
        // caught and returned as false.
        return try {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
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
