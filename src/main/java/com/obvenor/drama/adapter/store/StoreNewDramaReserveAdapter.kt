/*
 * Shows a store column of upcoming dramas in a RecyclerView, with one StoreItemNewDramaReserveView
 * per row. Channel details stored through setChannelInfo are copied into each view when it is
 * created. Column id, column name and index are handed over on every bind, together with the whole
 * item list and the row position. A partial bind carrying an UpdateReserve payload refreshes only
 * the reserve state of that row.
 */
package com.obvenor.drama.adapter.store

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util3.isIntegerString
import com.lib.data.StoreItem
import com.lib.data.UpdateReserve
import com.obvenor.drama.view.store.StoreItemNewDramaReserveView
import listener.ItemClickListener

class StoreNewDramaReserveAdapter(private val listener: ItemClickListener) :
    RecyclerView.Adapter<StoreNewDramaReserveAdapter.NewDramaReserveViewHolder>() {
    private var channelId = ""
    private var channelName = ""
    private var channelType = ""
    private var channelPos = ""
    private var columnId = ""
    private var columnName = ""
    private var index = 0
    var items: MutableList<StoreItem> = mutableListOf()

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
                // Example: bookId "1024" gives id 1024, while a null or non-numeric bookId falls
                // back to the item's hashCode.
                return if (bookId != null && bookId.isIntegerString()) it.bookId!!.toLong() else it.hashCode().toLong()
            }
        }
        // Reached for an empty list or a position past the end, such as position 5 with 3 items.
        return -1L
    }

    fun setData(data: List<StoreItem>, refresh: Boolean) {
        // With refresh false the new page is appended, and notifyDataSetChanged rebinds every row
        // in both cases.
        if (refresh) items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getDataList(): List<StoreItem> {
        return items
    }

    class NewDramaReserveViewHolder(val view: StoreItemNewDramaReserveView) :
        RecyclerView.ViewHolder(view) {
        fun bind(list: List<StoreItem>, columnId: String, columnName: String, index: Int, position: Int) {
            view.bindItem(list, columnId, columnName, "$index", position)
        }

        fun updateStatus(position: Int) {
            view.setReserveState(position)
        }
    }

    override fun onBindViewHolder(holder: NewDramaReserveViewHolder, position: Int) {
        holder.bind(items, columnId, columnName, index, position)
    }

    override fun onBindViewHolder(
        holder: NewDramaReserveViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // Empty payloads fall back to the full bind. Otherwise only the first payload is read, and
        // it must be an UpdateReserve or the cast throws.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val payload = payloads[0] as UpdateReserve
            holder.updateStatus(payload.reserveStatus)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewDramaReserveViewHolder {
        val context = parent.context
        val view = StoreItemNewDramaReserveView(context)
        // Channel info is fixed into the view here, so setChannelInfo has to run before rows are
        // created; holders made earlier keep the old values.
        view.setChannelInfo(channelId, channelName, channelType, channelPos, listener)
        return NewDramaReserveViewHolder(view)
    }

    fun setChannelInfo(
        channelId: String,
        channelName: String,
        channelType: String,
        channelPos: String,
        columnId: String,
        columnName: String,
        index: Int,
    ) {
        this.channelId = channelId
        this.channelName = channelName
        this.channelType = channelType
        this.channelPos = channelPos
        this.columnId = columnId
        this.columnName = columnName
        this.index = index
    }
}
