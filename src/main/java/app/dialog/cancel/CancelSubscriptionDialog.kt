/*
 * Shows a centered confirmation dialog with a close button and a confirm button. Each click runs
 * its callback, logs a click through SensorLog with the button's text, dismisses the dialog, then
 * passes the view to SensorsDataAutoTrackHelper. Showing the dialog logs an exposure event. The
 * confirm callback receives selectedIndex, which stays 0 unless setSelection is called before the
 * click.
 */
package app.dialog.cancel

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import app.base.BaseDialog

class CancelSubscriptionDialog(
    context: Context,
    private val onCancelCallback: (() -> Unit)?,
    private val onConfirmCallback: ((selectedIndex: Int?) -> Unit)?
) : BaseDialog(context) {
    private var selectedIndex: Int = 0
    private var closeButton: TextView? = null
    private var confirmButton: TextView? = null

    init {
        setContentView(R.layout.dialog_cancel_subscription)
    }

    override fun initData() {}

    override fun initView() {
        closeButton = findViewById(R.id.cancel_sub_close)
        confirmButton = findViewById(R.id.cancel_sub_confirm)
    }

    override fun initWindow() {
        window?.setGravity(Gravity.CENTER)
        // Closing with the back key dismisses the dialog without running either callback or
        // logging a click.
        setCancelable(true)
    }

    override fun initListener() {
        closeButton?.setOnClickListener { view ->
            onCancelCallback?.invoke()
            SensorLog.getInstance().trackClick(
                elementName = "\u5173\u95ed\u53d6\u6d88\u8ba2\u9605\u4e8c\u6b21\u786e\u8ba4\u5f39\u7a97",
                elementContent = closeButton?.text.toString()
            )
            // Dismissal comes after the callback and logging, so the callback runs while the
            // dialog is still showing.
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        confirmButton?.setOnClickListener { view ->
            onConfirmCallback?.invoke(selectedIndex)
            SensorLog.getInstance().trackClick(
                elementName = "\u786e\u8ba4\u53d6\u6d88\u8ba2\u9605",
                elementContent = confirmButton?.text.toString()
            )
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun show() {
        super.show()
        SensorLog.getInstance().trackExposure(
            elementName = "\u53d6\u6d88\u8ba2\u9605\u4e8c\u6b21\u786e\u8ba4\u5f39\u7a97"
        )
    }

    fun setSelection(index: Int) {
        selectedIndex = index
    }
}
