/*
 * Shows store items as TagItemView rows through ListAdapter, with TagDiff deciding row identity.
 * updateItems either replaces the kept items (refresh) or appends to them (load more), then
 * submits a fresh copy. setChannelName must come before rows are created, because each TagItemView
 * receives the channel name only in onCreateViewHolder.
 */
package com.obvenor.drama.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.StoreItem
import com.obvenor.drama.view.TagItemView

/**
 * Keeps its own items list beside ListAdapter's list. getItemCount and onBindViewHolder read
 * the submitted list, so rows change only when its diff is dispatched.
 */
class TagAdapter(private val context: Context,private val channelId: String,private  val tagEnName: String) : ListAdapter<StoreItem, RecyclerView.ViewHolder>(TagDiff()) {

    private var channelName: String? = null
    private var items: MutableList<StoreItem> = arrayListOf()

    class TagDiff : DiffUtil.ItemCallback<StoreItem>() {

        override fun areItemsTheSame(oldItem: StoreItem, newItem: StoreItem): Boolean {
            // An item keeps its identity only while both bookId and chapterCount match, so a
            // change in chapterCount is treated as one row removed and another inserted.
            return TextUtils.equals(oldItem.bookId, newItem.bookId) && oldItem.chapterCount == newItem.chapterCount

        }

        override fun areContentsTheSame(oldItem: StoreItem, newItem: StoreItem): Boolean {
            return oldItem == newItem
        }

    }

    fun setChannelName(channelName: String) {
        this.channelName = channelName
    }

    /**
     * Returns the kept list itself, which already holds appended items while a diff is still
     * pending, so it can be ahead of currentList.
     */
    fun getItems(): List<StoreItem> {
        return items
    }

    fun updateItems(
        isUpDown: Boolean,
        requestItems: List<StoreItem>?,
        runnable: Runnable?
    ) = if (isUpDown) {
        items.clear()
        // With null or empty data on a refresh, the empty list is submitted, so the rows clear too.
        if (!requestItems.isNullOrEmpty()) {
            items.addAll(requestItems)
        }
        // A new list is built on every submit because ListAdapter ignores a second submit of the
        // list instance it already holds.
        val list: MutableList<StoreItem> = arrayListOf()
        list.addAll(items)
        submitList(list, runnable)
        Unit
    } else {
        // On load more with null or empty data nothing is submitted, so runnable is not run
        // either.
        if (!requestItems.isNullOrEmpty()) {
            items.addAll(requestItems)
            val list: MutableList<StoreItem> = mutableListOf()
            list.addAll(items)
            submitList(list, runnable)
        }
        Unit
    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(TagItemView(context, channelId, channelName, tagEnName))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ViewHolder)?.bind(getItem(position), position)
    }

    inner class ViewHolder(private val mItemView: TagItemView) : RecyclerView.ViewHolder(mItemView) {

        fun bind(storeItem: StoreItem, position: Int) {
            mItemView.bind(storeItem, position)
        }
    }
}
