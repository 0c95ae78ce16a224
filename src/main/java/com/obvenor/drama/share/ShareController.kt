/*
 * Routes a share request by ShareType to one of the per-platform sharers, or handles clipboard
 * copy and the system chooser itself, then reports the Boolean outcome to a single registered
 * listener. A shared instance lives in the companion object, and each sharer is created once with
 * its controller and reused. shareTo is the entry point that checks the input and notifies the
 * listener; the public per-platform methods call the sharers directly and report nothing. release
 * clears the listener and the Facebook dialog.
 */
package com.obvenor.drama.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import app.share.info.ShareInfo
import app.share.info.ShareResultListener
import com.lib.log.XlogUtils

class ShareController : ShareTarget {
    private val tag = "ShareController"
    /**
     * Set only through setListener and cleared by release; shareTo calls it after each dispatched
     * share.
     */
    private var listener: ShareResultListener? = null
    private val facebookShare = FacebookShare()
    private val lineShare = LineShare()
    private val xShare = TwitterShare()
    private val whatsAppShare = WhatsAppShare()
    private val kakaoShare = KakaoShare()
    private val messengerShare = FbMessengerShare()
    private val instagramShare = InstagramShare()
    private val snapchatShare = SnapchatShare()

    companion object {
        val instance = ShareController()
        // Returns the same seven id strings in the same order on each call, as a fixed-size list
        // backed by a new array.
        fun typeIds(): List<String> {
            return arrayOf(
                "1",
                "3",
                "6",
                "5",
                "7",
                "98",
                "99"
            ).asList()
        }
    }

    fun shareTo(
        type: ShareType,
        context: Context,
        shareInfo: ShareInfo?,
    ) {
        // A null ShareInfo, or a null or empty link, stops here after a log line, and the listener
        // is not called.
        if (shareInfo == null || shareInfo.link.isNullOrEmpty()) {
            XlogUtils.info(tag, "share info may be empty: $shareInfo")
            return
        }

        // The when is used as a value, so it must cover every ShareType; adding a type needs a new
        // branch here.
        val sharingResult = when (type) {
            ShareType.FB -> shareFacebook(context, shareInfo)
            ShareType.X -> shareX(context, shareInfo)
            ShareType.SNAP -> shareSnapchat(context, shareInfo)
            ShareType.FB_MSGR -> shareMessenger(context, shareInfo)
            ShareType.KAKAO -> shareKakao(context, shareInfo)
            ShareType.WA -> shareWhatsApp(context, shareInfo)
            ShareType.LINE -> shareLine(context, shareInfo)
            ShareType.INS -> shareInstagram(context, shareInfo)
            ShareType.COPY -> copyToClipboard(context, shareInfo)
            ShareType.MORE -> shareMore(context, shareInfo)
        }
        // Called with false as well as true, so the listener also learns of failures such as a
        // missing app.
        listener?.onShareResult(sharingResult, type)
    }

    fun shareLine(
        context: Context,
        shareInfo: ShareInfo,
    ): Boolean {
        // No listener is passed here; results reach a listener only through shareTo.
        return lineShare.share(context, shareInfo)
    }

    fun release() {
        listener = null
        facebookShare.release()
    }

    fun shareSnapchat(
        context: Context,
        shareInfo: ShareInfo,
    ): Boolean {
        return snapchatShare.share(context, shareInfo)
    }

    fun shareMore(
        context: Context,
        shareInfo: ShareInfo,
    ): Boolean {
        // Unlike the other targets, this uses the title rather than the description before the
        // link.
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, "${shareInfo.title}\n${shareInfo.link}")
            type = "text/plain"
        }

        context.startActivity(
            Intent.createChooser(shareIntent, "Share to...")
        )

        // True as soon as the chooser is started, whether or not the user picks an app.
        return true
    }

    fun copyToClipboard(
        context: Context,
        shareInfo: ShareInfo,
    ): Boolean {
        // Any Throwable, including a failed cast of the system service, yields false instead of
        // reaching the caller.
        return try {
            val clipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("text", "${shareInfo.desc}\n${shareInfo.link}")
            clipboardManager.setPrimaryClip(clipData)
            true
        } catch (e: Throwable) {
            false
        }
    }

    fun setListener(listener: ShareResultListener) {
        this.listener = listener
    }

    /**
     * 应用内分享 - 分享到 Facebook（显示 fb 的分享窗口）
     */
    fun shareFacebook(
        context: Context,
        shareInfo: ShareInfo,
    ): Boolean {
        return facebookShare.share(context, shareInfo)
    }

    fun shareMessenger(
        context: Context,
        shareInfo: ShareInfo,
    ): Boolean {
        return messengerShare.share(context, shareInfo)
    }

    fun shareInstagram(
        context: Context,
        shareInfo: ShareInfo,
    ): Boolean {
        return instagramShare.share(context, shareInfo)
    }

    fun shareKakao(
        context: Context,
        shareInfo: ShareInfo,
    ): Boolean {
        return kakaoShare.share(context, shareInfo)
    }

    fun shareX(
        context: Context,
        shareInfo: ShareInfo,
    ): Boolean {
        return xShare.share(context, shareInfo)
    }

    /**
     * 应用内分享 - 分享到 WhatsApp
     */
    fun shareWhatsApp(
        context: Context,
        shareInfo: ShareInfo,
    ): Boolean {
        return whatsAppShare.share(context, shareInfo)
    }
}
