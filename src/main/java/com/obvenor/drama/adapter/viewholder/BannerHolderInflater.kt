/*
 * Builds and binds full-width banner rows for Column items in a RecyclerView. onCreateViewHolder
 * wraps a new StoreBannerComponent that gets the click listener, and onBindViewHolder passes each
 * Column, plus the channel fields fixed at construction, to that component. onViewAttachedToWindow
 * makes the row span every column when the list uses a staggered grid.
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

class BannerHolderInflater(
    private val listener: ItemClickListener,
    private val channelId: String,
    private val channelName: String,
    private val channelType: String,
    private val channelPos: String,
) :
    BaseHolderInflater<Column, BannerHolderInflater.ViewHolder>() {
    /**
     * The column position comes from each item, while the four channel values are the same for
     * every row this inflater binds.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Column) {
        (holder.itemView as StoreBannerComponent?)?.bindData(
            item, item.columnPos, channelId,
            channelName, channelType, channelPos
        )
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(StoreBannerComponent(parent.context, listener))
    }

    /**
     * Full span is set on attach because only then does the item view carry the layout manager's
     * params; under any other layout manager the cast yields null and nothing changes.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.let {
            it.isFullSpan = true
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    class ViewHolder(itemView: StoreBannerComponent) : RecyclerView.ViewHolder(itemView)

}
