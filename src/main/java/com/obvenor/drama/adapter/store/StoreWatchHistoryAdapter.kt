/*
 * Fills a RecyclerView with watch-history rows, each a StoreItemWatchHistoryView. When a view is
 * created it receives the listType and position given to the constructor, plus the column id,
 * column name, index and channel fields stored by setChannelInfo. The channel fields are passed
 * again on every bind, together with the full list and the row position. Unlike the rank and
 * reserve adapters, it does not enable stable ids.
 */
package com.obvenor.drama.adapter.store

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.StoreItem
import com.obvenor.drama.view.store.StoreItemWatchHistoryView
import listener.ItemClickListener

class StoreWatchHistoryAdapter(
    private val listener: ItemClickListener,
    private val listType: Int,
    private val position: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class DzRecordViewHolder(val view: StoreItemWatchHistoryView) : RecyclerView.ViewHolder(view) {
        fun bind(
            list: List<StoreItem>,
            channelId: String,
            channelName: String,
            channelType: String,
            channelPos: String,
            position: Int
        ) {
            view.bind(list, channelId, channelName, channelType, channelPos, position)
        }
    }

    private var channelId: String? = null
    private var channelName: String? = null
    private var channelType: String? = null
    private var channelPos: String? = null
    private var columnId: String? = null
    private var columnName: String? = null
    private var index = 0
    var items: MutableList<StoreItem> = mutableListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    fun setData(list: List<StoreItem>?, refresh: Boolean) {
        if (refresh) items.clear()
        // The list must not be null, because the !! operator throws on null; refresh true clears
        // the list first, and false appends to it.
        items.addAll(list!!)
        notifyDataSetChanged()
    }

    fun getDataList(): List<StoreItem> {
        return items
    }

    fun setChannelInfo(
        channelId: String?,
        channelName: String?,
        channelType: String?,
        channelPos: String?,
        columnId: String?,
        columnName: String?,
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

    /**
     * Here position is the row index and shadows the constructor property, and null channel fields
     * are bound as empty strings.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DzRecordViewHolder).bind(
            items,
            channelId ?: "",
            channelName ?: "",
            channelType ?: "",
            channelPos ?: "",
            position
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // These values may still be null if setChannelInfo has not run yet, and later calls do not
        // reach views already built; this.position is the adapter's constructor value.
        val view = StoreItemWatchHistoryView(
            context,
            listener,
            channelId,
            channelName,
            channelType,
            columnId,
            columnName,
            index,
            listType,
            this.position
        )
        return DzRecordViewHolder(view)
    }
}
