/*
 * Shows a centred, non-cancellable promotional popup whose image, title, description and button
 * come from an OperationActivity. bindOperation stores the data and the PopupCallback, then either
 * fills the views and reports onShow or dismisses when there is nothing to show. The click
 * handlers in setupListeners later read those same two fields. Outside taps and the back key are
 * both ignored, so the dialog closes only through the close icon or a click that triggers
 * onOperation.
 */
package app.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseDialog
import app.popup.PopupCallback
import com.bumptech.glide.Glide
import com.lib.data.OperationActivity
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.DramaTextView
import com.obvenor.drama.view.RoundImageView

/**
 * 运营弹窗
 */
class OperationDialog(context: Activity) : BaseDialog(context) {

    /**
     * 运营弹窗数据
     */
    private var operation: OperationActivity? = null
    private var listener: PopupCallback? = null

    private var imageView: RoundImageView? = null
    private var closeIcon: ImageView? = null
    private var titleView: DramaTextView? = null
    private var descView: TextView? = null
    private var buttonView: DramaTextView? = null
    private var contentLayout: ConstraintLayout? = null

    var sourceTag = ""

    /** The book and chapter the popup is shown over (see setBookInfo). */
    var bookId = ""
    var bookName = ""
    var chapterId = ""
    var chapterIndex = ""
    var chapterName = ""

    /**
     * Overwrites all five book and chapter fields in one call; each one holds an empty string
     * until this is called.
     */
    fun setBookInfo(bookId: String, bookName: String, chapterId: String, chapterIndex: String, chapterName: String) {
        this.bookId = bookId
        this.bookName = bookName
        this.chapterId = chapterId
        this.chapterIndex = chapterIndex
        this.chapterName = chapterName
    }

    init {
        setContentView(R.layout.dialog_operation)
    }

    override fun setupDialog() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun bindViews() {
        imageView = this.findViewById(R.id.iv_bg)
        closeIcon = this.findViewById(R.id.btn_close)
        titleView = this.findViewById(R.id.tv_title)
        descView = this.findViewById(R.id.tv_desc)
        buttonView = this.findViewById(R.id.btn_open)
        contentLayout = this.findViewById(R.id.content_layout)
    }

    /**
     * Both arguments are stored first, so the click handlers always use whatever was bound last.
     * With no data or no image URL the dialog is dismissed instead, any exception from dismiss is
     * logged rather than thrown, and onShow is not reported.
     */
    fun bindOperation(operation: OperationActivity?, listener: PopupCallback?) {
        this.operation = operation
        this.listener = listener
        if (operation == null || operation.imgUrl.isNullOrEmpty()) {
            try {
                dismiss()
            } catch (e: Exception) {
                XlogUtils.printException(e);
            }
        } else {
            imageView?.let {
                // The same drawable stands in while the image loads and when the load fails.
                Glide.with(context)
                    .load(operation.imgUrl)
                    .placeholder(R.drawable.ic_video_load_fail)
                    .error(R.drawable.ic_video_load_fail)
                    .into(it)
            }

            titleView?.setText(operation.homePageGeneralTitle)
            titleView?.setFontWeight(1000);
            descView?.setText(operation.homePageGeneralDesc)

            // Both colour fields must be colour strings such as "#RRGGBB". Anything else keeps the
            // layout's own colour.
            parseColorOrNull(operation.homePageGeneralButtonTextColor)?.let { buttonView?.setTextColor(it) }

            // When the background colour is missing or unparsable, the drawable keeps the colour
            // from its resource.
            val backgroundTail =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.bg_operation_dialog_btn
                ) as GradientDrawable
            parseColorOrNull(operation.homePageGeneralButtonBackendColor)?.let { backgroundTail.setColor(it) }
            buttonView?.setBackground(backgroundTail)

            buttonView?.text = operation.homePageGeneralButtonContent

            // onShow fires only on this branch, after the views hold the new data.
            listener?.onShow()
        }
    }

    override fun setupWindow() {
        window?.setGravity(Gravity.CENTER)
        val layoutParams = window?.attributes
        val dm = window?.windowManager?.defaultDisplay
        // The dialog width is 77% of the display width, as the app's other centred dialogs.
        if (layoutParams != null && dm != null) layoutParams.width = (dm.width * 0.77).toInt()
        // The attributes are written back even when the width was left unchanged.
        window?.setAttributes(layoutParams)
    }

    override fun setupListeners() {
        closeIcon?.setOnClickListener {
            // Unlike the operation clicks, this dismisses first and then calls onClose, and it
            // does not check whether operation is set.
            dismiss()
            listener?.onClose()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        contentLayout?.setThrottledClickListener {
            operation?.let {
                // Clicks do nothing when actType is empty. Otherwise onOperation runs first and the
                // dialog closes 300 ms later.
                if (!it.actType.isNullOrEmpty()) {
                    listener?.onOperation(it)
                    // The dismiss is posted on the clicked view and runs 300 ms later on the main
                    // thread, after onOperation has already returned.
                    contentLayout?.postDelayed({ dismiss() }, 300);
                }
            }
        };
        imageView?.setThrottledClickListener {
            operation?.let {
                // Follows the same rule as the content click: onOperation first, then dismiss after 300
                // ms.
                if (!it.actType.isNullOrEmpty()) {
                    listener?.onOperation(it)
                    imageView?.postDelayed({ dismiss() }, 300);
                }
            }
        }
    }

    /**
     * Returns null for null, empty or unparsable text so callers can skip the colour. For example,
     * '#FF0000' parses to an opaque red int, while 'FF0000' without the hash throws inside
     * parseColor and yields null.
     */
    private fun parseColorOrNull(value: String?): Int? {
        if (value.isNullOrEmpty()) return null
        return try {
            Color.parseColor(value)
        } catch (e: Exception) {
            null
        }
    }
}
