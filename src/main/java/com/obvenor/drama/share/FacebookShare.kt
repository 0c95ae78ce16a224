/*
 * Shares a link to Facebook through the Facebook SDK share dialog, after checking that either the
 * main or the Lite Facebook app is installed. share builds a ShareLinkContent from the ShareInfo
 * link and description, showDialog finds the hosting Activity and creates the ShareDialog on first
 * use, and the dialog's callback only logs the outcome. The dialog stays stored until release
 * clears it, and the next share then builds a new dialog and callback manager.
 */
package com.obvenor.drama.share

import com.obvenor.drama.R
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import app.dimen.ToastUtils
import app.share.info.ShareInfo
import app.share.info.ShareResultListener
import app.util3.DeviceInfo
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.lib.log.XlogUtils

class FacebookShare : ShareTarget {
    private val logTag = "FBShare"
    private val facebookPackage = "com.facebook.katana"
    private val facebookLitePackage = "com.facebook.fsbk"
    private var listener: ShareResultListener? = null
    /**
     * Assigned only by initDialog, so it must not be read before a dialog has been created.
     */
    private lateinit var mCallbackManager: CallbackManager
    /**
     * Null until the first share that finds an Activity, and null again after release; showDialog
     * uses this to decide when to build a new one.
     */
    private var shareDialog: ShareDialog? = null
    /**
     * Results are only logged here; nothing in this callback calls the stored listener.
     */
    private val callback: FacebookCallback<Sharer.Result> =
        object : FacebookCallback<Sharer.Result> {

            override fun onSuccess(result: Sharer.Result) {
                XlogUtils.info(logTag, "fb share on success")
            }

            override fun onCancel() {
                XlogUtils.info(logTag, "fb share on cancel")
            }

            override fun onError(error: FacebookException) {
                XlogUtils.error(error)
            }
        }

    /**
     * Each call creates a new CallbackManager and a ShareDialog bound to the given Activity,
     * stores the dialog and registers the logging callback with that manager, so the stored dialog
     * and manager always belong together.
     */
    fun initDialog(activity: Activity) {
        mCallbackManager = CallbackManager.Factory.create()
        ShareDialog(activity)
            .apply {
                shareDialog = this
            }
            .apply {
                registerCallback(
                    mCallbackManager,
                    callback
                )
            }
    }

    /**
     * Drops this object's reference to the dialog; the next showDialog call rebuilds it through
     * initDialog.
     */
    fun release() {
        shareDialog = null
    }

    override fun share(
        context: Context,
        shareInfo: ShareInfo,
        listener: ShareResultListener?,
    ): Boolean {
        // The Lite package is checked only when the main app is missing; either one counts as
        // available.
        var isAvailable = DeviceInfo.isPackageInstalled(context, facebookPackage)

        if (!isAvailable) {
            isAvailable = DeviceInfo.isPackageInstalled(context, facebookLitePackage)
        }

        if (!isAvailable) {
            val tip =
                String.format(context.getString(R.string.the_facebook_app_is_not_available_now))
            ToastUtils.show(tip)
            // Returning here means the listener is not stored and no dialog is shown.
            return false
        }

        this.listener = listener
        val url = shareInfo.link

        // The description becomes the quote and no hashtag is passed, so the hashtag builder below
        // receives null.
        return shareLink(context, url, quote = shareInfo.desc)
    }

    private fun showDialog(
        context: Context,
        content: ShareContent<*, *>,
        mode: ShareDialog.Mode = ShareDialog.Mode.AUTOMATIC
    ): Boolean {
        // With no Activity in the context chain the share fails with false before any dialog is
        // created.
        val activity = findActivity(context) ?: return false
        if (shareDialog == null) {
            initDialog(activity)
        }

        // True is returned once show has been called, not when the user finishes posting.
        shareDialog?.show(content, mode)
        return true
    }

    /**
     * Follows baseContext links until an Activity appears: a ContextThemeWrapper around an
     * Activity returns the Activity on the second pass, while an Application context unwraps to a
     * base that is not a ContextWrapper, so the loop ends with null.
     */
    private fun findActivity(context: Context): Activity? {
        var context = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    private fun shareLink(
        context: Context,
        contentUrl: String? = "",
        hashtag: String? = null,
        quote: String? = null
    ): Boolean {
        // A null contentUrl is passed on as a null Uri; a non-null one is parsed as given.
        val content = ShareLinkContent.Builder()
            // 链接地址
            .setContentUrl(contentUrl?.let { Uri.parse(it) })
            .setShareHashtag(
                ShareHashtag.Builder()
                    // 话题
                    .setHashtag(hashtag).build()
            )
            .setQuote(quote)
            .build()

        return showDialog(context, content)
    }
}
