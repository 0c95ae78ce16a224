/*
 * Shows a centred, cancelable prompt whose title, body and confirm label depend on one of three
 * mode constants. It has cancel and confirm buttons, and each one runs its optional callback and
 * then dismisses the dialog. updateTexts picks the strings by mode, and setupWindow sizes the
 * window to a share of the display width. show reports a popup event for the two traffic modes
 * only.
 */
package app.download.select

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import app.base.BaseDialog

/**
 * 流量限制提示弹窗，按 mode 显示不同文案
 */
class TrafficLimitDialog(
    context: Context,
    private val mode: Int, // MODE_REQUIRE_TRAFFIC、MODE_EXCEED_LIMIT 或 MODE_APK_ERROR
    private val cancelCallback: (() -> Unit)? = null,
    private val confirmCallback: (() -> Unit)?
) : BaseDialog(context) {



    /**
     * These are the accepted values for mode; any other value makes updateTexts set nothing, so
     * the views keep the layout's text.
     */
    companion object{
        const val MODE_REQUIRE_TRAFFIC = 0
        const val MODE_EXCEED_LIMIT = 1
        const val MODE_APK_ERROR = 2
    }
    /**
     * The view references stay null until initViews finds them, and the safe calls below then do
     * nothing.
     */
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null

    init {
        setContentView(R.layout.dialog_traffic_limit)
    }

    override fun initViews() {
        titleView = findViewById(R.id.title)
        contentView = findViewById(R.id.content)
        cancelButton = findViewById(R.id.cancel_button)
        confirmButton = findViewById(R.id.confirm_button)
    }

    override fun setupWindow() {
        window?.setGravity(Gravity.CENTER)
        // 77% of the display width, as the app's other centred dialogs (RatingDialog2).
        val dm = window?.windowManager?.defaultDisplay
        val layoutParams = window?.attributes
        // The width is set only when both the attributes and the display exist; for example, a
        // 1080-pixel-wide display gives 1080 × 0.77 = 831.6, truncated to 831.
        if (layoutParams != null && dm != null) layoutParams.width = (dm.width * 0.77).toInt()
        window?.setAttributes(layoutParams)
        // Closing by back key or outside tap does not run cancelCallback, because only the cancel
        // button invokes it.
        setCancelable(true)
    }

    override fun setupListeners() {
        cancelButton?.setOnClickListener { view ->
            onCancelClick(view)
        }
        confirmButton?.setOnClickListener { view ->
            onConfirmClick(view)
        }
    }

    private fun onCancelClick(view: View) {
        // The callback runs before the dialog is dismissed.
        cancelCallback?.invoke()
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onConfirmClick(view: View) {
        confirmCallback?.invoke()
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }



    override fun updateTexts() {
        if (mode == MODE_REQUIRE_TRAFFIC) {
            // 无流量状态
            titleView?.text = context.resources.getString(R.string.need_traffic_title)
            contentView?.text = context.resources.getString(R.string.need_traffic_content)
            confirmButton?.text = context.resources.getString(R.string.need_traffic_confirm)
        } else if (mode == MODE_EXCEED_LIMIT) {
            // 超出限制状态
            titleView?.text = context.resources.getString(R.string.traffic_limit_title)
            contentView?.text = context.resources.getString(R.string.traffic_limit_content)
            confirmButton?.text = context.resources.getString(R.string.traffic_limit_confirm)
        } else if (mode == MODE_APK_ERROR) {
            // The APK error mode uses the generic confirm label rather than a mode-specific one.
            titleView?.text = context.resources.getString(R.string.apk_error_title)
            contentView?.text = context.resources.getString(R.string.apk_error_content)
            confirmButton?.text = context.resources.getString(R.string.confirm)
        }
    }

    override fun show() {
        super.show()
        // 上报下载弹窗展示事件
        if (mode == MODE_EXCEED_LIMIT) {
            SensorLog.getInstance().reportDownloadPopup("limit")
        } else if (mode == MODE_REQUIRE_TRAFFIC) {
            SensorLog.getInstance().reportDownloadPopup("traffic")
        }
    }


}
