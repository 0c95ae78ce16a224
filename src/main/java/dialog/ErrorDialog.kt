package dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.base.BaseDialog
import com.obvenor.drama.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Prompt with a confirm and a decline button (the album page asks with it before switching
 * chapters). [listener] hears when it shows and which button was pressed; either button closes it.
 */
class ErrorDialog(
    activity: Activity,
    private val listener: Listener
) : BaseDialog(activity) {

    interface Listener {
        fun onShown()
        fun onConfirm()
        fun onDecline()
    }

    init {
        setContentView(R.layout.dialog_confirm)
    }

    private var confirmView: View? = null
    private var declineView: View? = null

    override fun setupDialog() {
        setCanceledOnTouchOutside(false)
        setOnShowListener { listener.onShown() }
    }

    override fun bindViews() {
        confirmView = findViewById(R.id.btn_confirm)
        declineView = findViewById(R.id.btn_cancel)
        // Its words say what Confirm does, as ConfirmDialog fills the layout's title; no content.
        findViewById<TextView>(R.id.tv_confirm_title)?.setText(R.string.switch_tip_title)
        findViewById<View>(R.id.tv_confirm_desc)?.visibility = View.GONE
    }

    override fun setupWindow() {
        window?.setGravity(Gravity.CENTER)
        // 77% of the display width, as the app's other centred dialogs (ConfirmDialog on the same layout).
        val dm = window?.windowManager?.defaultDisplay
        val layoutParams = window?.attributes
        if (layoutParams != null && dm != null) layoutParams.width = (dm.width * 0.77).toInt()
        window?.setAttributes(layoutParams)
    }

    override fun setupListeners() {
        confirmView?.setOnClickListener {
            dismiss()
            listener.onConfirm()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        declineView?.setOnClickListener {
            dismiss()
            listener.onDecline()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
