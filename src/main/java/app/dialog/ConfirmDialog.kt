/*
 * Shows a centred two-button prompt from R.layout.dialog_confirm with a title, an optional
 * description and confirm and cancel buttons. The overridden BaseDialog hooks bind the four text
 * views, set the window width and wire the buttons, and showContent or updateTexts then fill those
 * views. Every view access goes through ?., so a call made before bindViews has filled the fields
 * does nothing. Each button runs its optional listener, closes the dialog, then reports the click
 * to Sensors analytics.
 */
package app.dialog

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import app.base.BaseDialog
import app.util3.TextViewUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R

class ConfirmDialog(context: Context) : BaseDialog(context) {

    /** A prompt made with its title and content, shown with the layout's own button texts. */
    constructor(title: String, content: String, context: Context) : this(context) {
        // These are set after the primary constructor and the property initializers have run, so
        // the updateTexts call below is what puts them on screen; it does not show the dialog.
        presetTitle = title
        presetContent = content
        updateTexts()
    }

    private var presetTitle: String? = null
    private var presetContent: String? = null

    /**
     * Both listener types are single-method interfaces, so callers can pass a Kotlin lambda to
     * setCancelListener or setConfirmListener.
     */
    fun interface CancelListener {
        fun cancel()
    }

    fun interface ConfirmListener {
        fun onConfirm()
    }

    private val gravity = Gravity.CENTER

    init {
        setContentView(R.layout.dialog_confirm)
    }

    private var cancelListener: CancelListener? = null
    private var confirmListener: ConfirmListener? = null

    private var titleView: TextView? = null;
    private var descView: TextView? = null;
    private var confirmView: TextView? = null;
    private var cancelView: AppCompatTextView? = null;

    fun setCancelListener(listener: CancelListener?) {
        cancelListener = listener;
    }

    fun setConfirmListener(listener: ConfirmListener?) {
        confirmListener = listener;
    }

    override fun setupDialog() {
        // Outside taps are ignored, but the back key still cancels, and that path never calls
        // cancelListener, which runs only from the cancel button.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    override fun bindViews() {
        titleView = this.findViewById(R.id.tv_confirm_title);
        descView = this.findViewById(R.id.tv_confirm_desc);
        confirmView = this.findViewById(R.id.btn_confirm);
        cancelView = this.findViewById(R.id.btn_cancel)
    }

    /**
     * Pins both buttons to one line and lets their text shrink uniformly from 14 dp to as little
     * as 6 dp, in 1 dp steps, so a long label fits instead of wrapping.
     */
    fun adjustTextSize(){
        confirmView?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            it.maxLines = 1
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(it, 6, 14, 1, TypedValue.COMPLEX_UNIT_DIP)
        }

        cancelView?.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            it.maxLines = 1
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(it, 6, 14, 1, TypedValue.COMPLEX_UNIT_DIP)
        }
    }

    override fun setupWindow() {
        window?.setGravity(gravity)

        val wm = window?.windowManager;
        // The width becomes 77% of the display width, truncated, so a 1080 px display gives 831
        // px; with no window or display the attributes are written back unchanged.
        val dm = if (window == null || wm == null) null else wm.defaultDisplay;
        val layoutParams = window?.getAttributes();
        if (layoutParams != null && dm != null)
            layoutParams.width = (dm.width * 0.77).toInt();
        window?.setAttributes(layoutParams);
    }


    override fun setupListeners() {
        confirmView?.setOnClickListener {
            // The listener runs before dismiss, and with no listener set the button only closes
            // the dialog.
            confirmListener?.onConfirm();
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        cancelView?.setOnClickListener {
            cancelListener?.cancel();
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    /** The texts given to the constructor (the views are bound before they are set). */
    override fun updateTexts() {
        // Nothing happens unless the title-and-content constructor stored a title. An empty or
        // null content hides the description view rather than leaving a blank line.
        val title = presetTitle ?: return
        TextViewUtils.setStringIfNotEmpty(titleView, title)
        if (TextUtils.isEmpty(presetContent)) {
            descView?.visibility = View.GONE
        } else {
            descView?.visibility = View.VISIBLE
            TextViewUtils.setStringIfNotEmpty(descView, presetContent)
        }
    }

    fun showContent(title: String, desc: String, btn: String, cancel: String) {

        // 设置有效文案
        TextViewUtils.setStringIfNotEmpty(titleView, title)
        // An empty desc hides the description, as in updateTexts. show() comes last, so all four
        // texts are in place before the dialog appears.
        if (TextUtils.isEmpty(desc)) {
            descView?.visibility = View.GONE
        } else {
            descView?.visibility = View.VISIBLE
            TextViewUtils.setStringIfNotEmpty(descView, desc);
        }
        TextViewUtils.setStringIfNotEmpty(confirmView, btn)
        TextViewUtils.setStringIfNotEmpty(cancelView, cancel)

        show();
    }
}
