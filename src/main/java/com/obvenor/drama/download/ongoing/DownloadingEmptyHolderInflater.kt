package com.obvenor.drama.download.ongoing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binder.BaseHolderInflater
import com.obvenor.drama.download.center.DownloadEmptyView
import placeholder.EmptyDownloadItem

/**
 * The row shown when nothing is downloading any more.
 */
class DownloadingEmptyHolderInflater :
    BaseHolderInflater<EmptyDownloadItem, DownloadingEmptyHolderInflater.ViewHolder>() {

    class ViewHolder(itemView: DownloadEmptyView) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(DownloadEmptyView(parent.context))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EmptyDownloadItem) {
        (holder.itemView as DownloadEmptyView).bind(item)
    }
}
