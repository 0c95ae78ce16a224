/*
 * Creates the RecyclerView holder for the empty placeholder row in the download result list,
 * building the view in code and passing the placeholder item to it on bind.
 */
package com.obvenor.drama.download.result

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binder.BaseHolderInflater
import placeholder.EmptyDownloadItem

class DownloadEmptyHolderInflater :
    BaseHolderInflater<EmptyDownloadItem, DownloadEmptyHolderInflater.ViewHolder>() {

    class ViewHolder(itemView: DownloadResultEmptyView) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        /**
         * No layout is inflated here; the view builds its own binding.
         */
        return ViewHolder(DownloadResultEmptyView(parent.context))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EmptyDownloadItem) {
        (holder.itemView as DownloadResultEmptyView).bindModel(item)
    }


}
