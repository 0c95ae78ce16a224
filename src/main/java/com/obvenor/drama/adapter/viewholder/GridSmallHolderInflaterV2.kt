/*
 * Shows a store Column as a full-width block with a three-column grid, using the V2 container
 * layout, adapter and decoration. The inflater makes a ViewHolder whose init wires the grid once.
 * Each bind only swaps in the column's bookList and scrolls to the top, with no channel values.
 * Attach makes the block span every column under a staggered outer list.
 */
package com.obvenor.drama.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lib.data.Column
import com.obvenor.drama.R
import com.obvenor.drama.adapter.store.StoreGridSmallAdapterV2
import com.obvenor.drama.view.itemdecoration.StoreGridSmallDecorationV2
import com.obvenor.drama.view.store.StoreSmallGridRecyclerview
import binder.BaseHolderInflater
import listener.ItemClickListener

/**
 * 三列网格，使用 StoreGridSmallAdapterV2 与 StoreGridSmallDecorationV2
 */
class GridSmallHolderInflaterV2(
    private val storeListener: ItemClickListener
) : BaseHolderInflater<Column, GridSmallHolderInflaterV2.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, root: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_store_grid_container_v2, root, false)
        return ViewHolder(view, storeListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Column) {
        holder.bind(item)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        // This applies only when the parent is a StaggeredGridLayoutManager. Other layout managers
        // keep their own params.
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            lp.isFullSpan = true
        }
    }

    class ViewHolder(itemView: View, private val storeListener: ItemClickListener) :
        RecyclerView.ViewHolder(itemView) {

        private val recyclerView: StoreSmallGridRecyclerview
        private val adapter: StoreGridSmallAdapterV2

        /**
         * The grid setup runs once per holder, so rebinding for another column reuses the same
         * adapter and decoration.
         */
        init {
            recyclerView = itemView.findViewById(R.id.recyclerView)
            val layoutManager = GridLayoutManager(itemView.context, 3)
            recyclerView.layoutManager = layoutManager
            // Unlike the first version, no pixel spacing is passed here; the gaps come from
            // StoreGridSmallDecorationV2 itself.
            recyclerView.addItemDecoration(StoreGridSmallDecorationV2(false))
            adapter = StoreGridSmallAdapterV2(storeListener)
            recyclerView.adapter = adapter
            recyclerView.itemAnimator = null
            recyclerView.setItemViewCacheSize(9)
            recyclerView.setHasFixedSize(true)
        }

        fun bind(column: Column) {

            // The adapter receives the whole bookList again on each bind. The scroll then resets,
            // so a recycled holder starts at the first row.
            adapter.addItems(column.bookList, true)
            recyclerView.smoothScrollToPosition(0)
        }
    }

}
