/*
 * Shows a small dismissible dialog pinned to the bottom end corner of the screen, with its two
 * texts set from app string resources.
 */
package app.popup

import app.util3.dipIntToPx
import app.util3.ThemeHelper

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R

import app.base.BaseDialog

class InfoDialog(context: Context) : BaseDialog(context) {

    private var closeView: View? = null

    private var titleView: TextView? = null

    init {
        setContentView(R.layout.dialog_info)
        // The back key and outside taps both close it, besides the close view.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    override fun initWindow() {
        window?.let { window ->
            if (ThemeHelper.isRtlLayout()) {
                window.setGravity(Gravity.BOTTOM or Gravity.START)
            } else {
                window.setGravity(Gravity.BOTTOM or Gravity.END)
            }

            val layoutParams = window.attributes
            // With corner gravity, x and y act as offsets inward from the horizontal edge and the
            // bottom, here 20dp and 2dp converted to pixels.
            layoutParams.y = 2.dipIntToPx()
            layoutParams.x = 20.dipIntToPx()
            window.attributes = layoutParams
        }
    }

    override fun configure() {}

    override fun initViews() {
        closeView = findViewById(R.id.close)

        val tipsView = findViewById<TextView>(R.id.tips)

        titleView = findViewById(R.id.titleView)

        // Both texts come from fixed string resources, so the dialog shows no caller-supplied
        // content.
        tipsView?.text = context.resources.getString(R.string.app_name)

        titleView?.text = context.resources.getString(R.string.app_name_2)
    }

    override fun bindListeners() {
        closeView?.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
