/*
 * Shows a centered confirmation dialog whose window is 77% of the display width, with a cancel
 * button and a confirm button. Each button logs a click event before it acts. Cancel only
 * dismisses the dialog. Confirm calls the optional OnConfirmListener and then dismisses.
 */
package app.dialog

import android.content.Context
import android.view.Display
import android.view.Gravity
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import app.base.BaseDialog

class HistoryDeleteDialog(
    context: Context
) : BaseDialog(context) {

    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    /**
     * Stays null until setListener is called; without a listener, confirm only logs the click and
     * dismisses.
     */
    private var listener: OnConfirmListener? = null

    init {
        setContentView(R.layout.dialog_his_delete_tip_activities)
    }

    override fun bindViews() {
        cancelButton = findViewById(R.id.tv_cancel)
        confirmButton = findViewById(R.id.tv_confirm)
    }

    override fun bindClicks() {
        cancelButton?.setOnClickListener { view ->

            SensorLog.lazyInstance.logClickEvent(
                "search_home",
                blockType = "his删除确认弹窗按钮",
                feedType = "取消"
            )

            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        confirmButton?.setOnClickListener { view ->

            SensorLog.lazyInstance.logClickEvent(
                "search_home",
                blockType = "his删除确认弹窗按钮",
                feedType = "确认"
            )

            // The listener runs before dismiss(), so its work starts while the dialog is still
            // showing.
            listener?.onConfirm()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun initWindow() {
        window?.setGravity(Gravity.CENTER)
        val display: Display? = window
            ?.windowManager
            ?.defaultDisplay
        val w: android.view.WindowManager.LayoutParams? = window?.attributes
        if (w != null && display != null) {
            // For example, a 1080 px wide display gives 1080 × 0.77 = 831.6, which toInt truncates
            // to 831 px.
            w.width = (display.width * 0.77).toInt()
        }
        window?.attributes = w
    }

    fun setListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    override fun initViews() {
    }
}
