/*
 * Shows a centred, full-width dialog with one button that closes it and logs the click; the layout
 * and window size are set in init.
 */
package app.download.select

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import app.base.BaseDialog

class SingleButtonDialog(
    context: Context
) : BaseDialog(context) {

    private var confirmButton: TextView? = null

    /**
     * The window attributes are widened to the parent's width with content height, then assigned
     * back, since writing them back is what applies the change.
     */
    init {
        setContentView(R.layout.dialog_single_button)
        // 设置弹窗宽度为手机屏幕宽度
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }

    override fun initViews() {
        confirmButton = findViewById(R.id.ok_button)
    }

    override fun setupWindow() {
        window?.setGravity(Gravity.CENTER)
        // The back key and outside taps do not close it, so the button is the way out.
        setCancelable(false)
    }

    override fun setupListeners() {
        confirmButton?.setOnClickListener { view ->
            onCloseClick(view)
        }
    }

    override fun updateTexts() {

    }

    private fun onCloseClick(view: View) {
        // The dialog closes first, and the click is then passed to the analytics tracker.
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
