/*
 * Supplies the RecyclerView holder for an EmptyDownloadItem placeholder: each holder wraps a
 * DownloadEmptyView built in code from the parent's context, and binding hands the item to that
 * view.
 */
package com.obvenor.drama.download.center

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import placeholder.EmptyDownloadItem
import binder.BaseHolderInflater

class DownloadEmptyHolderInflater :
    BaseHolderInflater<EmptyDownloadItem, DownloadEmptyHolderInflater.ViewHolder>() {
    /**
     * 绑定实体数据到 ViewHolder
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        item: EmptyDownloadItem
    ) {
        (holder.itemView as DownloadEmptyView).bind(item)
    }
    /**
     * 创建 ViewHolder 实例
     */
    override fun onCreateViewHolder(inflater: LayoutInflater,parent: ViewGroup): ViewHolder {
        // Building the view directly is what lets onBindViewHolder cast itemView to
        // DownloadEmptyView.
        return ViewHolder(DownloadEmptyView(parent.context))
    }

    class ViewHolder(itemView: DownloadEmptyView) : RecyclerView.ViewHolder(itemView)
}
