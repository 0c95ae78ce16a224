/*
 * Supplies a horizontal list of large-picture store items, and each row is a
 * StoreItemBigPicLateralNewView. Callers set channel and column context with setChannelInfo and
 * fill the data with setItems. onBindViewHolder hands each view the whole list plus its position,
 * and the view picks its own item. Stable ids come from getItemId and are derived from bookId.
 */
package com.obvenor.drama.adapter.store

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.StoreItem
import com.obvenor.drama.view.store.StoreItemBigPicLateralNewView
import listener.ItemClickListener
import app.util3.isIntegerString

/**
 * 横向大图
 */
class StoreBigPicLateralAdapter(private val listener: ItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var channelId: String = ""
    var channelName: String = ""
    var channelType: String = ""
    var channelPos: String = ""
    private val items = mutableListOf<StoreItem>()
    var columnId: String = ""

    var columnName: String = ""
    var columnIndex: Int = 0

    init {
        setHasStableIds(true)
    }

    // 书籍ID为数字时作为稳定ID，否则使用条目的哈希值
    override fun getItemId(position: Int): Long {
        // A position outside the list yields -1. For example, bookId "1024" gives id 1024L when
        // isIntegerString accepts it. A null or non-numeric bookId falls back to the item's
        // hashCode.
        return if (items.size>0&&items.size > position) {
            val bookId = items[position].bookId
            if (bookId != null && bookId.isIntegerString()) {
                items[position].bookId!!.toLong()
            } else {
                items[position].hashCode().toLong()
            }
        }else {
            return -1
        }
    }
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * With refresh true the list is replaced, otherwise the new items are appended. Either way,
     * notifyDataSetChanged rebinds every row.
     */
    fun setItems(items: List<StoreItem>, refresh: Boolean) {
        if (refresh) this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own backing list, so it reflects later setItems calls.
     */
    fun getItems(): List<StoreItem> {
        return this.items
    }

    class DzRecordNewViewHolder(val storeView: StoreItemBigPicLateralNewView) : RecyclerView.ViewHolder(storeView) {
        fun bind(items: List<StoreItem>, columnId: String, columnName: String, columnIndex: Int, position: Int) {
            storeView.bindData(items, columnId, columnName, "$columnIndex", position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as DzRecordNewViewHolder
        holder.bind(items, columnId, columnName, columnIndex, position)
    }

    /**
     * Channel id, name and type are read only here, when a view is created. setChannelInfo must
     * run before rows are created for these values to reach them. Column id, name and index, by
     * contrast, are read again at every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DzRecordNewViewHolder(
            StoreItemBigPicLateralNewView(
                parent.context, channelId,
                channelName, channelType, listener
            )
        )
    }

    fun setChannelInfo(
        channelId: String,
        channelName: String,
        channelType: String,
        channelPos: String,
        columnId: String,
        columnName: String,
        columnTypeIndex: Int
    ) {
        this.channelId = channelId
        this.channelName = channelName
        this.channelType = channelType
        this.channelPos = channelPos

        this.columnId = columnId
        this.columnName = columnName
        this.columnIndex = columnTypeIndex
    }
}
