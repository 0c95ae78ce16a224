package dialogs

import android.app.Activity
import android.view.Gravity
import android.widget.TextView
import app.base.BaseDialog
import app.util3.TextViewUtils
import com.obvenor.drama.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import listener.DialogCallback

/**
 * Prompt that asks the user to allow notifications: a title, an explanation and the buttons
 * "later" and "open". [timing] names the moment it was shown at, for the reports.
 */
class NotificationDialog(
    activity: Activity,
    val timing: String,
    private val callback: DialogCallback
) : BaseDialog(activity) {

    init {
        setContentView(R.layout.dialog_confirm)
    }

    private var titleView: TextView? = null
    private var explainView: TextView? = null
    private var laterView: TextView? = null
    private var openView: TextView? = null

    override fun setupDialog() {
        setCanceledOnTouchOutside(false)
    }

    override fun bindViews() {
        titleView = findViewById(R.id.tv_confirm_title)
        explainView = findViewById(R.id.tv_confirm_desc)
        laterView = findViewById(R.id.btn_cancel)
        openView = findViewById(R.id.btn_confirm)
    }

    override fun setupWindow() {
        window?.setGravity(Gravity.CENTER)
        val layoutParams = window?.attributes
        val dm = window?.windowManager?.defaultDisplay
        // The dialog width is 77% of the display width, as ConfirmDialog's (same layout).
        if (layoutParams != null && dm != null) layoutParams.width = (dm.width * 0.77).toInt()
        window?.setAttributes(layoutParams)
    }

    override fun setupListeners() {
        laterView?.setOnClickListener {
            callback.onLater()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        openView?.setOnClickListener {
            callback.onOpen()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /** Texts from the server; an empty one keeps the layout's text. */
    fun bindContent(title: String?, explain: String?, later: String?, open: String?) {
        create()
        TextViewUtils.setStringIfNotEmpty(titleView, title)
        TextViewUtils.setStringIfNotEmpty(explainView, explain)
        TextViewUtils.setStringIfNotEmpty(laterView, later)
        TextViewUtils.setStringIfNotEmpty(openView, open)
    }
}
