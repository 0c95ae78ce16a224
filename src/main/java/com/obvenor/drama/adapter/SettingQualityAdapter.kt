/*
 * Shows quality options as SettingQualityView rows, each wired to the given change listener. Each
 * bind reads the user's stored quality, so every rebind shows the current choice.
 */
package com.obvenor.drama.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.QualityConf
import com.obvenor.drama.view.SettingQualityView
import settings.AppSettings

/** The qualities of the settings page, the user's choice marked. */
class SettingQualityAdapter(
    private val context: Context,
    private val listener: SettingQualityView.OnQualityChangeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val data = ArrayList<QualityConf>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<QualityConf>) {
        data.clear()
        data.addAll(list)
        // A new list rebinds all rows, so the marked quality updates on every row at once.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(SettingQualityView(context, listener)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as SettingQualityView
        view.bind(data[position])
        // The choice is read from AppSettings on every bind rather than held here, so the mark
        // moves only when the rows are bound again.
        view.setSelectedQuality(AppSettings.getVideoQualityByUser())
    }
}
