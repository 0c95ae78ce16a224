/*
 * Shows a store Column as a full-width block that holds a three-column grid of its books. The
 * inflater makes one ViewHolder for each inflated container. onBindViewHolder passes the column's
 * bookList and the channel values fixed at construction to ViewHolder.bind, which gives them to
 * the grid adapter and moves the grid back to its top. onViewAttachedToWindow makes the block span
 * every column when the outer list uses a staggered grid.
 */
package com.obvenor.drama.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lib.data.Column
import com.lib.data.StoreItem
import com.obvenor.drama.R
import com.obvenor.drama.adapter.store.StoreGridSmallAdapter
import com.obvenor.drama.view.itemdecoration.StoreGridSmallDecoration
import com.obvenor.drama.view.store.StoreSmallGridRecyclerview
import app.util3.dipIntToPx
import binder.BaseHolderInflater
import listener.ItemClickListener

class GridSmallHolderInflater(
    private val storeListener: ItemClickListener,
    private val channelId: String,
    private val channelName: String,
    private val channelIndex: Int,
    private val channelTypeName: String,
    private val channelPos: String
) : BaseHolderInflater<Column, GridSmallHolderInflater.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, root: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_store_grid_container, root, false)
        return ViewHolder(view, storeListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Column) {
        holder.bind(list = item.bookList, channelId, channelName, channelTypeName, channelPos)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        // Only a StaggeredGridLayoutManager parent supplies these params. Under any other layout
        // manager the check fails and the params are left as they are.
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.isFullSpan = true
        }
    }

    class ViewHolder(itemView: View, storeListener: ItemClickListener) :
        RecyclerView.ViewHolder(itemView) {

        private val recyclerView: StoreSmallGridRecyclerview
        private val adapter: StoreGridSmallAdapter

        init {
            recyclerView = itemView.findViewById(R.id.recyclerView)
            // The grid has three spans, so nine books fill three rows.
            val layoutManager = GridLayoutManager(itemView.context, 3)
            recyclerView.layoutManager = layoutManager
            // The 16 dp spacing is converted to pixels for the device's density before it reaches
            // the decoration.
            recyclerView.addItemDecoration(StoreGridSmallDecoration(dipIntToPx(16), false))
            adapter = StoreGridSmallAdapter(storeListener)
            recyclerView.adapter = adapter
            // With no animator, replacing every item on rebind changes the cells without item
            // animations.
            recyclerView.itemAnimator = null
            // Keeps up to nine off-screen child views for reuse, which is three full rows of this
            // grid.
            recyclerView.setItemViewCacheSize(9)
            recyclerView.setHasFixedSize(true)
        }

        fun bind(
            list: List<StoreItem>,
            channelId: String,
            channelName: String,
            channelType: String,
            channelPos: String
        ) {
            // Channel info is given to the adapter before the items are added on each bind.
            adapter.setChannelInfo(channelId, channelName, channelType, channelPos)
            adapter.addItems(list, true)
            // A recycled holder would otherwise keep the scroll offset of the column it showed
            // before.
            recyclerView.smoothScrollToPosition(0)
        }
    }
}
