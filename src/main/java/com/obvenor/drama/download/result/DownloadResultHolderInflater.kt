/*
 * Creates and binds RecyclerView holders for downloaded items. Each holder wraps a
 * DownloadResultItemView sized by the width and height passed to this inflater. The view's
 * selection callback is routed through onItemDeleteSelect to the optional deleteSelectListener.
 * Binding only hands the DownloadedItem to the view, which sets up its own state.
 */
package com.obvenor.drama.download.result

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import download.list.DownloadedItem
import binder.BaseHolderInflater

class DownloadResultHolderInflater(
    private val mContext: Context,
    private val itemWidth: Int,
    private val itemHeight: Int,
    private val deleteSelectListener: ((DownloadedItem?, Boolean) -> Unit)?
) : BaseHolderInflater<DownloadedItem, DownloadResultHolderInflater.ViewHolder>() {

    class ViewHolder(itemView: DownloadResultItemView) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parentView: ViewGroup): ViewHolder {
        val resultHolderView = DownloadResultItemView(
            parentView.context,
            itemWidth,
            itemHeight
        ) { item, check ->
            onItemDeleteSelect(item, check)
        }
        return ViewHolder(resultHolderView)
    }

    /**
     * The cast holds because onCreateViewHolder always builds the holder around a
     * DownloadResultItemView.
     */
    override fun onBindViewHolder(holder: ViewHolder, data: DownloadedItem) {
        (holder.itemView as DownloadResultItemView).bindModel(data)
    }

    /**
     * Forwards the view's selection flag unchanged; when no listener was given, the event is
     * dropped.
     */
    private fun onItemDeleteSelect(item: DownloadedItem?, toLeft: Boolean) {
        deleteSelectListener?.invoke(item, toLeft)
    }
}
