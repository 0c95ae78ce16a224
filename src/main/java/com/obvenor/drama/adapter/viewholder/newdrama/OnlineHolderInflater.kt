/*
 * Shows an "online" new-drama row as a StoreNewDramaOnlineView that spans the full width. The view
 * gets the channel values and the listener when it is created, and each bind passes the item's
 * column fields to it. This inflater does not override the payload bind, so partial updates use
 * the base class's behavior.
 */
package com.obvenor.drama.adapter.viewholder.newdrama

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import binder.BaseHolderInflater
import com.lib.data.StoreItem
import com.obvenor.drama.view.store.newdrama.StoreNewDramaOnlineView
import listener.ItemClickListener

class OnlineHolderInflater(
    private val storeListener: ItemClickListener,
    private val channelId: String,
    private val channelName: String,
    private val channelType: String,
    private val channelPos: String
) : BaseHolderInflater<StoreItem, RecyclerView.ViewHolder>() {
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: StoreItem) {
        (holder.itemView as StoreNewDramaOnlineView?)?.run {
            // A null columnPos or contentPos is passed as 0.
            bind(item, item.columnIdStr, item.columnName, item.columnPos ?: 0, item.contentPos ?: 0)
        }
    }
    
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        //占满全行
        holder.itemView.layoutParams.also {
            if (it is StaggeredGridLayoutManager.LayoutParams) {
                // Full span is set only under a StaggeredGridLayoutManager.
                it.isFullSpan = true
            }
        }
    }
    
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return NewDramaViewHolder(
            StoreNewDramaOnlineView(
                parent.context,
                channelId,
                channelName,
                channelType,
                channelPos,
                storeListener
            )
        )
    }
    
    /**
     * This holder adds no members. Binding goes through the cast itemView instead.
     */
    class NewDramaViewHolder(
        itemView: StoreNewDramaOnlineView
    ) : RecyclerView.ViewHolder(itemView)
}
