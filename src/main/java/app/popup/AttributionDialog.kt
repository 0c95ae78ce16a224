/*
 * Shows a centred consent dialog whose texts can be overridden from a ClipboardPopup, and on
 * confirmation enables attribution and queues a worker with the current clipboard text. Call
 * applyPopupText after the views are bound, since it writes through the nullable view fields.
 * Cancel only dismisses; confirm records the event, stores the flag, posts the follow-up to the
 * activity's decor view and then dismisses.
 */
package app.popup

import prefs.AppPrefs
import app.util3.ClipboardHelper

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.lib.data.ClipboardPopup
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.service.AttributionOpenBookWorker

import app.base.BaseDialog

class AttributionDialog(private val activity: BaseActivity<*, *>) : BaseDialog(activity) {

    private var titleView: TextView? = null

    private var confirmButton: Button? = null

    private var cancelButton: TextView? = null

    init {
        setContentView(R.layout.dialog_attribution)
    }

    override fun configure() {}

    override fun setupWindow() {
        window?.setGravity(Gravity.CENTER)
        val layoutParams = window?.attributes
        val dm = window?.windowManager?.defaultDisplay
        // The dialog width is 77% of the display width, as the app's other centred dialogs.
        if (layoutParams != null && dm != null) layoutParams.width = (dm.width * 0.77).toInt()
        window?.setAttributes(layoutParams)
    }

    override fun initViews() {
        titleView = findViewById(R.id.title)
        confirmButton = findViewById(R.id.confirm)
        cancelButton = findViewById(R.id.cancel)
    }

    /**
     * A null popup, or any null field in it, leaves that view's current layout text in place.
     */
    fun applyPopupText(popup: ClipboardPopup?) {
        popup?.buttonCopy?.let { confirmButton?.text = it }
        popup?.popupCopy?.let { titleView?.text = it }
        popup?.cancelCopy?.let { cancelButton?.text = it }
    }

    override fun bindListeners() {
        cancelButton?.setOnClickListener(View.OnClickListener { v: View? ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })

        confirmButton?.setOnClickListener(View.OnClickListener { v: View? ->
            SensorLog.getInstance().reportClipboardObtain("授权成功")

            AppPrefs.setAttributionEnabled(true)

            // Posted to the activity's window rather than run inline, so the work happens after
            // this click and the dismiss below finish, on a view that outlives the dialog.
            activity.window?.decorView?.post {
                showAttributionBook(this)
            }

            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
    }

    companion object {
        private fun showAttributionBook(dialog: AttributionDialog) {
            // By the time the posted task runs, the activity may be finishing, and then nothing is
            // queued.
            if (dialog.activity.isFinishing) {
                return
            }

            val clipboardText: String = ClipboardHelper.getClipboardText(dialog.activity)

            AttributionOpenBookWorker.enqueue(dialog.activity, "LP_AT", clipboardText, true)
        }
    }
}
