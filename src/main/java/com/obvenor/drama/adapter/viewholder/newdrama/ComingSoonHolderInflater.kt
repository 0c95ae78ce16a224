/*
 * Shows a "coming soon" row as a StoreNewDramaComingSoonView that spans the full width. The
 * channel values are given to the view once, when it is created in onCreateViewHolder. A full bind
 * passes the item's column fields to the view. A partial bind with payloads changes only the
 * reserve status, through ComingSoonViewHolder.updateStatus, and does not rebind the item.
 */
package com.obvenor.drama.adapter.viewholder.newdrama

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import binder.BaseHolderInflater
import com.lib.data.StoreItem
import com.lib.data.UpdateReserve
import com.obvenor.drama.view.store.newdrama.StoreNewDramaComingSoonView
import listener.ItemClickListener

class ComingSoonHolderInflater(
    private val storeListener: ItemClickListener,
    private val channelId: String,
    private val channelName: String,
    private val channelType: String,
    private val channelPos: String
) : BaseHolderInflater<StoreItem, ComingSoonHolderInflater.ComingSoonViewHolder>() {
    
    override fun onBindViewHolder(holder: ComingSoonViewHolder, item: StoreItem) {
        (holder.itemView as StoreNewDramaComingSoonView?)?.run {
            // A null columnPos or contentPos is passed as 0.
            bindData(item, item.columnIdStr, item.columnName, item.columnPos ?: 0, item.contentPos ?: 0)
        }
    }
    
    override fun onBindViewHolder(
        holder: ComingSoonViewHolder,
        item: StoreItem,
        payloads: List<Any>
    ) {
        if (payloads.isEmpty()) {
            // With no payloads, the whole item is bound again through the base class.
            super.onBindViewHolder(holder, item, payloads)
            return
        }
        
        // Expects the latest payload to be a non-empty list of UpdateReserve. Only the status of
        // its first entry is applied.
        val data = payloads.last() as List<UpdateReserve>
        holder.updateStatus(data[0].reserveStatus)
    }
    
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ComingSoonViewHolder {
        return ComingSoonViewHolder(
            StoreNewDramaComingSoonView(
                parent.context,
                channelId,
                channelName,
                channelType,
                channelPos,
                storeListener
            )
        )
    }
    
    override fun onViewAttachedToWindow(holder: ComingSoonViewHolder) {
        super.onViewAttachedToWindow(holder)
        //占满全行
        holder.itemView.layoutParams.also {
            // The item spans the full row only when the parent uses a StaggeredGridLayoutManager.
            if (it is StaggeredGridLayoutManager.LayoutParams) {
                it.isFullSpan = true
            }
        }
    }
    
    class ComingSoonViewHolder(
        private val view: StoreNewDramaComingSoonView
    ) : RecyclerView.ViewHolder(view) {
        
        /**
         * This forwards the status to the held view, so a reserve change redraws without a full
         * bind.
         */
        fun updateStatus(status: Int) {
            view.updateReserveState(status)
        }
    }
}
