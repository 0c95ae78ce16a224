/*
 * Lists ranked store items in a RecyclerView, with each row a StoreItemRankView. Channel id, name
 * and type go into the view's constructor when a row is created, so setChannelInfo should be
 * called before the first layout. Column name and index are passed on each bind, together with the
 * whole list and the row position.
 */
package com.obvenor.drama.adapter.store

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util3.isIntegerString
import com.lib.data.StoreItem
import com.obvenor.drama.view.store.StoreItemRankView
import listener.ItemClickListener

class StoreRankAdapter(private val listener: ItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var channelId = ""
    private var channelName = ""
    private var channelType = ""
    private var channelPos = ""
    private var columnName = ""
    private var index = 0
    var items: MutableList<StoreItem> = mutableListOf()

    class RankViewHolder(val view: StoreItemRankView) : RecyclerView.ViewHolder(view) {
        fun bind(list: List<StoreItem>, columnName: String, index: Int, position: Int) {
            view.bindItem(list, columnName, "$index", position)
        }
    }

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Numeric book ids serve as stable ids; otherwise the item's hash is used
    override fun getItemId(position: Int): Long {
        if (items.isNotEmpty() && items.size>position){
            items[position].let {
                val bookId = it.bookId
                // Example: bookId "88" gives id 88, and a bookId of "8a" or null gives the item's
                // hashCode.
                return if (bookId != null && bookId.isIntegerString()) it.bookId!!.toLong() else it.hashCode().toLong()
            }
        }
        // Returned when the position lies outside the list.
        return -1L
    }

    fun setData(data: List<StoreItem>, refresh: Boolean) {
        // refresh true replaces the list and false appends to it; getDataList returns this same
        // mutable list, not a copy.
        if (refresh) items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getDataList(): List<StoreItem> {
        return items
    }

    fun setChannelInfo(
        channelId: String,
        channelName: String,
        channelType: String,
        channelPos: String,
        columnName: String,
        index: Int,
    ) {
        this.channelId = channelId
        this.channelName = channelName
        this.channelType = channelType
        this.channelPos = channelPos
        this.columnName = columnName
        this.index = index
    }

    /**
     * onCreateViewHolder creates every holder as a RankViewHolder, which is what makes this cast
     * hold.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RankViewHolder).bind(items, columnName, index, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = StoreItemRankView(context, channelId, channelName, channelType, listener)
        return RankViewHolder(view)
    }
}
