/*
 * Binds the store column title by handing each StoreColumnTitle and the shared ItemClickListener
 * to a StoreColumnTitleView created in code. A RefreshButtonStatus payload updates only the
 * refresh button, without a full bind. Like the other title inflater, it makes the row span every
 * column of a staggered grid.
 */
package com.obvenor.drama.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lib.data.RefreshButtonStatus
import com.lib.data.StoreColumnTitle
import com.obvenor.drama.adapter.store.StoreColumnTitleView
import binder.BaseHolderInflater
import listener.ItemClickListener

class ColumnTitleHolderInflaterV2(
    val context: Context,
    val storeListener: ItemClickListener,
) : BaseHolderInflater<StoreColumnTitle, ColumnTitleHolderInflaterV2.ViewHolder>() {

    class ViewHolder(
        val columnTitleView: StoreColumnTitleView,
        val storeListener: ItemClickListener,
    ) : RecyclerView.ViewHolder(columnTitleView) {
        fun bind(columnTitle: StoreColumnTitle){
            columnTitleView.bind(columnTitle, storeListener)
        }
        fun updateRefreshStatus(status: RefreshButtonStatus){
            columnTitleView.setRefreshButtonStatus(status)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Each holder gets a new StoreColumnTitleView, built with the context passed to this
        // inflater, and the same listener instance.
        return ViewHolder(StoreColumnTitleView(context), storeListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: StoreColumnTitle) {
        holder.bind(item)
    }

    /**
     * A RefreshButtonStatus payload only updates the refresh button and skips a full rebind. Only
     * the latest payload is checked, and other payload types are ignored.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: StoreColumnTitle, payloads: List<Any>) {
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, item, payloads)
        }else{
            // Only the final payload is examined. For example, [status, otherObject] changes
            // nothing even though status is in the list.
            if (payloads.last() is RefreshButtonStatus) holder.updateRefreshStatus(payloads.last() as RefreshButtonStatus)
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            // Under a staggered grid, the title row takes the full width rather than one column.
            lp.isFullSpan = true
        }
    }
}
