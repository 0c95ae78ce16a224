/*
 * One-button message dialog: showMessage fills the title, message and button text and shows it,
 * and tapping the button closes it and runs an optional Callback.
 */
package app.dialog

import com.obvenor.drama.R
import app.base.BaseDialog
import app.util3.TextViewUtils
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class MessageDialog(context: Context) : BaseDialog(context) {

    var titleText: TextView? = null
    var messageText: TextView? = null
    var confirmText: TextView? = null
    /**
     * Fixed at center; initWindow applies it to the window.
     */
    val gravity: Int = Gravity.CENTER
    private var callback: Callback? = null

    init {
        setContentView(R.layout.dg_msg)
    }

    /**
     * A null or empty title hides the title view instead of leaving a blank line; message and
     * button text are passed to setStringIfNotEmpty.
     */
    fun showMessage(title: String?, message: String?, confirm: String?) {
        if (TextUtils.isEmpty(title)) {
            titleText?.visibility = View.GONE
        } else {
            TextViewUtils.setStringIfNotEmpty(titleText, title)
        }
        TextViewUtils.setStringIfNotEmpty(messageText, message)
        TextViewUtils.setStringIfNotEmpty(confirmText, confirm)
        show()
    }

    override fun initData() {
        // Touches outside do not close it, but setCancelable(true) still lets the back key cancel,
        // which skips the callback.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    override fun initViews() {
        titleText = findViewById(R.id.dialogTitle)
        messageText = findViewById(R.id.dialogMessage)
        confirmText = findViewById(R.id.btnConfirm)
    }

    override fun initWindow() {
        window?.setGravity(gravity)
        val defaultDisplay = window?.windowManager?.defaultDisplay
        val attributes = window?.attributes
        if (attributes != null && defaultDisplay != null) {
            // Width is 77% of the display, e.g. 1080 px gives 831 px after truncation; if the
            // window or display is missing, the width is left unchanged.
            attributes.width = (defaultDisplay.width * 0.77).toInt()
        }
        window?.attributes = attributes
    }

    override fun setListeners() {
        confirmText?.setOnClickListener {
            // A tap always closes the dialog. With a callback, the dialog
            // is dismissed before onConfirm runs.
            dismiss()
            callback?.onConfirm()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    interface Callback {
        fun onConfirm()
    }

    /**
     * Holds a single callback; a later call replaces the earlier one.
     */
    fun setCallback(callback: Callback) {
        this.callback = callback
    }
}
