package com.obvenor.drama.download.ongoing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.download2.DownloadGoingListener
import app.download2.DownloadingModel
import binder.BaseHolderInflater

/**
 * Rows of the downloads still under way (DownloadGoingItemView); onDeleteSelect hears a row checked
 * or unchecked in select mode, listener the rows' task states and clicks.
 */
class DownloadGoingHolderInflater(
    private val onDeleteSelect: (DownloadingModel?, Boolean) -> Unit,
    private val listener: DownloadGoingListener
) : BaseHolderInflater<DownloadingModel, DownloadGoingHolderInflater.ViewHolder>() {

    class ViewHolder(itemView: DownloadGoingItemView) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(DownloadGoingItemView(parent.context, onDeleteSelect, listener))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DownloadingModel) {
        (holder.itemView as DownloadGoingItemView).bindModel(item)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        (holder.itemView as DownloadGoingItemView).unbind()
    }
}
