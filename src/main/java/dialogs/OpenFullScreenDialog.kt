package dialogs

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseDialog
import app.util3.NotificationHelper
import com.obvenor.drama.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import listener.DialogCallback

/**
 * Full-screen guide to the system notification settings, for users who denied the permission
 * for good: "open" goes to the settings page, "later" closes. [timing] names the moment it was
 * shown at, for the reports.
 */
class OpenFullScreenDialog(
    private val activity: Activity,
    val timing: String,
    private val callback: DialogCallback
) : BaseDialog(activity) {

    init {
        setContentView(R.layout.dialog_confirm)
    }

    private var laterView: TextView? = null
    private var openView: TextView? = null

    override fun setupDialog() {
        setCanceledOnTouchOutside(false)
    }

    override fun bindViews() {
        laterView = findViewById(R.id.btn_cancel)
        openView = findViewById(R.id.btn_confirm)
    }

    override fun setupWindow() {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun setupListeners() {
        laterView?.setOnClickListener {
            callback.onLater()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        openView?.setOnClickListener {
            NotificationHelper.openNotificationSettings(activity)
            callback.onOpen()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
