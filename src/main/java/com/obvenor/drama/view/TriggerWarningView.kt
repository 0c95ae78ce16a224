package com.obvenor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util3.TextViewUtils
import com.lib.data.TriggerWarningBean
import com.obvenor.drama.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Content warning shown over the player before a book plays: the server's title, text and the
 * two buttons (an empty text keeps the layout's). The [Listener] hears which button was pressed.
 */
class TriggerWarningView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface Listener {
        /** The user goes on watching. */
        fun onConfirm()

        /** The user leaves the book. */
        fun onCancel()
    }

    /** Page the warning was shown on, for the reports. */
    var from: String = ""
        private set

    private val titleView: TextView?
    private val textView: TextView?
    private val confirmView: TextView?
    private val cancelView: TextView?

    init {
        LayoutInflater.from(context).inflate(R.layout.view_trigger_warning, this, true)
        titleView = findViewById(R.id.tv_confirm_title)
        textView = findViewById(R.id.tv_confirm_desc)
        confirmView = findViewById(R.id.btn_confirm)
        cancelView = findViewById(R.id.btn_cancel)
    }

    fun showWarning(from: String, bean: TriggerWarningBean, listener: Listener) {
        this.from = from
        TextViewUtils.setStringIfNotEmpty(titleView, bean.triggerWarnTitle)
        TextViewUtils.setStringIfNotEmpty(textView, bean.triggerWarnText)
        TextViewUtils.setStringIfNotEmpty(confirmView, bean.triggerWarnConfirm)
        TextViewUtils.setStringIfNotEmpty(cancelView, bean.triggerWarnCanel)
        confirmView?.setOnClickListener { view: View ->
            listener.onConfirm()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        cancelView?.setOnClickListener { view: View ->
            listener.onCancel()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
