/*
 * An adapter with exactly one footer row that shows a notification prompt built from string
 * resources and passes taps on its icon text to the caller. Each bind rebuilds the texts and
 * reattaches the click handler. The handler runs the supplied callback and then records the click
 * with the Sensors analytics helper.
 */
package com.obvenor.drama.adapter.mylist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import app.util3.TextViewUtils

class FooterAdapter(
    private val context: Context,
    private val clickListener: () -> Unit
) : RecyclerView.Adapter<FooterAdapter.FooterViewHolder>() {

    override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_mylist_footer, parent, false)
        return FooterViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The footer row is present whenever this adapter is attached.
        return 1
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            // The icon text is rebuilt on every bind from string_operation and the footer arrow
            // drawable.
            val openNotificationIcon = itemView.findViewById<TextView>(R.id.open_notification_icon).apply {

                text = TextViewUtils.createIconText(
                    context,
                    context.getString(R.string.string_operation),
                    R.drawable.ic_notification_footer_arrow,
                    15,
                    15,
                    " "
                )
            }

            val txtTitle = itemView.findViewById<TextView>(R.id.txt_enable)
            TextViewUtils.setStringIfNotEmpty(txtTitle, context.getString(R.string.string_enable_push_notification))

            openNotificationIcon.setOnClickListener {
                onFooterClick(it)
            }
        }

        private fun onFooterClick(it: View) {
            // The callback runs before the click is tracked, so an exception thrown in it skips
            // the tracking call.
            clickListener()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }
}
