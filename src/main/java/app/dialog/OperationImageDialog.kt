/*
 * Shows a centred popup that cannot be cancelled and that displays an operation's image with
 * rounded corners, reporting exposures and clicks to analytics. Each show method first stores the
 * operation, its name and a PopupCallback. It then loads the image from a URL or a Bitmap through
 * Glide into the view found in bindViews. A null operation, or a null or empty URL for the URL
 * variants, dismisses the dialog instead. The book and chapter fields set by setChapterInfo are
 * shared by every analytics call, so they must be set before any report that should carry them.
 */
package app.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import app.base.BaseDialog
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundCornerTransform
import app.popup.PopupCallback
import app.dimen.DimenUtils.dpToPx as dp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lib.data.OperationActivity
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.view.RoundImageView

/**
 * The activity is used for Glide requests, for the dp conversion and for the MultiAlbumActivity
 * check in the image click handler.
 */
class OperationImageDialog(private var activity: Activity) : BaseDialog(activity) {
    private var imageView: RoundImageView? = null
    private var callback: PopupCallback? = null
    private var closeButton: ImageView? = null
    private var operation: OperationActivity? = null
    /**
     * Every show method overwrites operationName and operation, and both click handlers and
     * setChapterInfo's exposure report read them.
     */
    private var operationName: String = ""

    /**
     * These start empty and change only in setChapterInfo, and every analytics call passes their
     * values at the moment it runs.
     */
    private var bookId: String = ""
    private var bookName: String = ""
    private var chapterId: String = ""
    private var chapterNumber: String = ""
    private var chapterName: String = ""

    init {
        // bindViews looks up its views in this layout, so the content view must be set before that
        // lookup.
        setContentView(R.layout.operation_image_popup)
    }

    /**
     * Neither the back key nor an outside touch closes the popup. It leaves only through the close
     * button, the delayed dismiss after an image tap, or a dismiss call from code.
     */
    override fun setNonCancelable() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun bindViews() {
        this.imageView = findViewById<RoundImageView?>(R.id.operation_image)
        this.closeButton = findViewById<ImageView?>(R.id.operation_close)
    }

    /**
     * Stores the operation without loading an image or showing the dialog; getOperation and the
     * click handlers read it.
     */
    fun setOperation(operationActivity: OperationActivity) {
        operation = operationActivity
    }

    /**
     * Loads the URL image but does not show the dialog or report exposure. setChapterInfo does
     * both once an operation is stored, so calling it afterwards completes the display.
     */
    fun showImageUrl(operation: OperationActivity?, operationName: String, popupCallback: PopupCallback?) {
        this.operationName = operationName
        this.operation = operation
        this.callback = popupCallback
        // A null operation or a null or empty imgUrl falls through to dismissal. A missing image
        // view still returns early, with nothing loaded.
        if (operation != null && !operation.imgUrl.isNullOrEmpty()) {
            if (this.imageView != null) {
                // The same placeholder drawable is used while loading and on failure, so a broken
                // URL still leaves an image in the view.
                Glide.with(this.activity).load(operation.imgUrl)
                    .apply(RequestOptions().transform(RoundCornerTransform(dp(this.activity, 8))))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(this.imageView!!)
            }
            return
        }
        // Any exception thrown by dismiss is logged and not rethrown to the caller.
        try {
            dismiss()
        } catch (e: java.lang.Exception) {
            XlogUtils.logException(e)
        }
    }

    override fun setupWindow() {
        val window = getWindow()
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            // 77% of the display width, as the app's other centred dialogs (RatingDialog2, AdUnlockDialog).
            val layoutParams = window.attributes
            // Example: a display 1080 pixels wide gives 1080 × 0.77 = 831.6, truncated to 831
            // pixels. The height is left as the window already had it.
            layoutParams.width = (window.windowManager.defaultDisplay.width * 0.77).toInt()
            window.attributes = layoutParams
        }
    }

    override fun bindListeners() {
        if (this.closeButton != null) {
            this.closeButton!!.setOnClickListener { v: View? ->
                this.dismiss()
                // The popup is dismissed first, then onClose runs, then the click is reported with
                // the close label and the current chapter fields.
                if (this.callback != null) {
                    this.callback!!.onClose()
                }
                SensorLog.getInstance().reportOperationClick(
                    this.operation,
                    this.operationName,
                    this.bookId,
                    this.bookName,
                    "关闭",
                    this.chapterId,
                    this.chapterNumber,
                    this.chapterName
                )
                // The auto-track call runs after the app's own handling, in both handlers.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

        if (this.imageView != null) {
            this.imageView!!.setOnClickListener { v: View? ->
                if (this.operation != null && !this.operation!!.actType.isNullOrEmpty()) {
                    SensorLog.getInstance().reportOperationClick(
                        this.operation,
                        this.operationName,
                        this.bookId,
                        this.bookName,
                        "弹窗图片",
                        this.chapterId,
                        this.chapterNumber,
                        this.chapterName
                    )
                    if (this.callback != null) {
                        // onOperation receives the stored operation while the popup is still on
                        // screen, because the dismissal below is delayed.
                        this.callback!!.onOperation(operation!!)
                    }
                    // Inside MultiAlbumActivity the popup stays open after a tap. Anywhere else it
                    // dismisses itself 500 ms later through the image view's postDelayed.
                    if (this.activity !is MultiAlbumActivity) {
                        this.imageView?.postDelayed(
                            Runnable { this.dismissSelf() },
                            500
                        )
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    private fun dismissSelf() {
        dismiss()
    }

    /**
     * Returns whatever the last show method or setOperation stored, which may be null.
     */
    fun getOperation(): OperationActivity? {
        return operation
    }

    fun showBitmap(
        operation: OperationActivity?,
        bitmap: Bitmap,
        operationName: String,
        popupCallback: PopupCallback?
    ) {
        this.operationName = operationName
        this.operation = operation
        this.callback = popupCallback
        // Unlike the URL variants, the Bitmap loads whenever operation is non-null. Exposure is
        // then reported with the chapter fields set so far, and the dialog is shown.
        if (operation != null) {
            if (this.imageView != null) {
                Glide.with(this.activity).load(bitmap)
                    .apply(RequestOptions().transform(RoundCornerTransform(dp(this.activity, 8))))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(this.imageView!!)
            }

            // 弹窗曝光
            SensorLog.getInstance().operationShowWithChapter(
                operation,
                operationName,
                bookId,
                bookName,
                chapterId,
                chapterNumber,
                chapterName
            )
            show()
        } else {
            try {
                dismiss()
            } catch (e: java.lang.Exception) {
                XlogUtils.logException(e)
            }
        }
    }

    fun setChapterInfo(
        bookId: String,
        bookName: String,
        chapterId: String,
        chapterNumber: String,
        chapterName: String
    ) {
        this.bookId = bookId
        this.bookName = bookName
        this.chapterId = chapterId
        this.chapterNumber = chapterNumber
        this.chapterName = chapterName

        // The chapter fields are stored before this check so the exposure report carries them.
        // With no stored operation, nothing is reported or shown.
        val op = operation
        if (op != null) {
            // 参数填充完毕再上报曝光
            SensorLog.getInstance().operationShowWithChapter(
                op,
                this.operationName,
                bookId,
                bookName,
                chapterId,
                chapterNumber,
                chapterName
            )
            show()
        }
    }

    fun showImageWithExposure(
        operation: OperationActivity?,
        operationName: String,
        popupCallback: PopupCallback?
    ) {
        this.operationName = operationName
        this.operation = operation
        this.callback = popupCallback
        // Follows the same loading rule as showImageUrl, but reports exposure and shows the dialog
        // at once, using whichever chapter fields are set at call time.
        if (operation != null && !operation.imgUrl.isNullOrEmpty()) {
            if (this.imageView != null) {
                Glide.with(this.activity).load(operation.imgUrl)
                    .apply(RequestOptions().transform(RoundCornerTransform(dp(this.activity, 8))))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(this.imageView!!)
            }

            // 曝光上报
            SensorLog.getInstance().operationShowWithChapter(
                operation,
                operationName,
                bookId,
                bookName,
                chapterId,
                chapterNumber,
                chapterName
            )
            show()
        } else {
            try {
                dismiss()
            } catch (e: java.lang.Exception) {
                XlogUtils.logException(e)
            }
        }
    }

    fun showImageWithListener(
        operation: OperationActivity?,
        operationName: String,
        popupCallback: PopupCallback?
    ) {
        this.operationName = operationName
        this.operation = operation
        this.callback = popupCallback
        // Loads the URL image with a listener and leaves showing to the caller, whose onShow fires
        // only when the image is ready.
        if (operation != null && !operation.imgUrl.isNullOrEmpty()) {
            if (this.imageView != null) {
                Glide.with(this.activity).load(operation.imgUrl)
                    .listener(object : RequestListener<Drawable?> {
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any,
                            target: Target<Drawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            XlogUtils.log("onResourceReady " + model)
                            popupCallback?.onShow()
                            // Returning false lets Glide go on to set the drawable into the image
                            // view.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            XlogUtils.log("onLoadFailed $model")
                            // Nothing is signalled on failure: the error placeholder is displayed
                            // and onShow is never called for this request.
                            return false
                        }
                    })
                    .apply(RequestOptions().transform(RoundCornerTransform(dp(this.activity, 8))))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(this.imageView!!)
            }
        } else {
            try {
                dismiss()
            } catch (e: java.lang.Exception) {
                XlogUtils.logException(e)
            }
        }
    }

    /**
     * The default of 0 removes the dimming behind the window. The safe call skips the change when
     * window is null.
     */
    fun setDimAmount(amount: Float = 0f) {
        window?.setDimAmount(amount)
    }
}
