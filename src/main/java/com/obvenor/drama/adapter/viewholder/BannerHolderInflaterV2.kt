/*
 * Binds a Column to a full-width StoreBannerComponent and takes the channel fields from the
 * column's first book. A reset payload skips the full bind and only restarts the banner's auto
 * loop.
 */
package com.obvenor.drama.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import binder.BaseHolderInflater
import com.lib.data.Column
import com.obvenor.drama.view.store.StoreBannerComponent
import listener.ItemClickListener

/**
 * The banner of the second explore page. Unlike BannerHolderInflater it is not given the channel:
 * each bind takes it from the column's first book. A "reset" payload restarts the loop (after a
 * pull-to-refresh).
 */
class BannerHolderInflaterV2(
    private val listener: ItemClickListener,
) : BaseHolderInflater<Column, BannerHolderInflaterV2.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: Column) {
        // With no books, the channel id becomes "0", the name and type name become empty strings,
        // and the position passed is null.
        val book = item.bookList.firstOrNull()
        (holder.itemView as StoreBannerComponent?)?.bindData(
            item, item.columnPos, (book?.channelId ?: 0).toString(),
            book?.channelName ?: "", book?.channelTypeName ?: "", book?.channelPos?.toString()
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Column, payloads: List<Any>) {
        // Only the first payload is checked. Any other payload falls through to the base class.
        if (payloads.firstOrNull() == "reset") {
            (holder.itemView as StoreBannerComponent?)?.startAutoLoop()
            return
        }
        super.onBindViewHolder(holder, item, payloads)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The listener is fixed when the view is created, and binds change only the data.
        return ViewHolder(StoreBannerComponent(parent.context, listener))
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.let {
            // In a staggered grid, the banner spans every column instead of taking one cell.
            it.isFullSpan = true
        }
    }

    class ViewHolder(itemView: StoreBannerComponent) : RecyclerView.ViewHolder(itemView)
}
