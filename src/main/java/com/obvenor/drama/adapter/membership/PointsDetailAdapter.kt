/*
 * Feeds the points history to a ListAdapter. Pages are merged into records, and a copy of that
 * list is diffed against the shown one, so only changed rows rebind.
 */
package com.obvenor.drama.adapter.membership

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.membership.PointItem
import com.obvenor.drama.view.membership.PointsDetailItemComponent

/**
 * Rows of the points history. records accumulates every page loaded; each update submits a copy
 * and runs runnable once the list is shown. Empty data changes nothing.
 */
class PointsDetailAdapter : ListAdapter<PointItem, PointsDetailAdapter.ViewHolder>(DiffCallback()) {

    private val records = mutableListOf<PointItem>()

    fun updateRecords(isRefresh: Boolean, data: List<PointItem>?, runnable: Runnable) {
        // Null or empty data returns first, so even a refresh with no items keeps the old rows and
        // runnable never runs.
        if (data.isNullOrEmpty()) {
            return
        }
        if (isRefresh) {
            records.clear()
        }
        records.addAll(data)
        // A copy is submitted because ListAdapter ignores a list that is the same instance as its
        // current one. Passing records itself would also let later addAll calls change the shown
        // list in place.
        submitList(records.toMutableList(), runnable)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(PointsDetailItemComponent(parent.context))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.bindItem(getItem(position))
    }

    class ViewHolder(val itemView: PointsDetailItemComponent) : RecyclerView.ViewHolder(itemView)

    class DiffCallback : DiffUtil.ItemCallback<PointItem>() {
        /**
         * Items match only by identity. Rows kept across pages are the same objects, so they
         * match, but an equal item from a new fetch counts as a different row.
         */
        override fun areItemsTheSame(oldItem: PointItem, newItem: PointItem): Boolean = oldItem === newItem

        override fun areContentsTheSame(oldItem: PointItem, newItem: PointItem): Boolean = oldItem == newItem
    }
}
