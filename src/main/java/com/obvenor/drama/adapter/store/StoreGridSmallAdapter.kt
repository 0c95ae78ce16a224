/*
 * Shows StoreItem entries as fixed-size grid cells, three per row, built from
 * StoreItemGridNewView. Channel details are stored by setChannelInfo and passed into each view
 * when it is created, together with fixed literal arguments. Binding then hands the item and its
 * position to the view. Stable ids come from a numeric bookId, or from the item's hash code when
 * bookId is missing or not numeric.
 */
package com.obvenor.drama.adapter.store

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util3.ScreenUtils
import app.util3.dipIntToPx
import app.util3.isIntegerString
import com.lib.data.StoreItem
import com.obvenor.drama.view.store.StoreItemGridNewView as StoreSmallGridNewView
import listener.ItemClickListener

class StoreGridSmallAdapter(
    private val listener: ItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var channelId: String = ""
    private var channelName: String = ""
    private var channelType: String = ""
    private var channelPos: String = ""
    /**
     * Screen width minus dipIntToPx(48), split into three columns. Height is width / 0.75.
     * Example: a width of 1080 with 144 subtracted gives 312 wide and 416 tall. Both are computed
     * once, when the adapter is built.
     */
    private val itemWidth = (ScreenUtils.getRealWidth() - dipIntToPx(48)) / 3
    private val itemHeight = (itemWidth / 0.75).toInt()
    private var items = mutableListOf<StoreItem>()
    /**
     * Never reassigned in this class, so every view gets style 1.
     */
    private var gridStyle = 1

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Example: bookId "12345" gives id 12345, while null or a non-numeric bookId falls back to
     * hashCode. A position outside the list gives -1.
     */
    override fun getItemId(position: Int): Long {
        return if (items.size > 0 && items.size > position) {
            items[position].bookId?.takeIf { it.isIntegerString() }?.toLong() ?: items[position].hashCode()
                .toLong()
        } else
            -1
    }

    /**
     * addToTop true replaces the list and false appends to it. In both cases the whole list is
     * redrawn.
     */
    fun addItems(data: List<StoreItem>, addToTop: Boolean) {
        if (addToTop) {
            items.clear()
        }
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Only read in onCreateViewHolder, so holders created before this call keep the old channel
     * values.
     */
    fun setChannelInfo(
        channelId: String,
        channelName: String,
        channelType: String,
        channelPos: String
    ) {
        this.channelId = channelId
        this.channelName = channelName
        this.channelType = channelType
        this.channelPos = channelPos
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): RecyclerView.ViewHolder {
        return SmallGridViewNewHolder(
            StoreSmallGridNewView(
                parent.context,
                channelId,
                channelName,
                channelPos,
                "rec",
                "推荐列表",
                "",
                itemWidth,
                itemHeight,
                gridStyle,
                channelType,
                listener
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SmallGridViewNewHolder).bind(items[position], position)
    }

    class SmallGridViewNewHolder(val view: StoreSmallGridNewView) : RecyclerView.ViewHolder(view) {
        fun bind(storeItem: StoreItem, position: Int) {
            view.bindItem(storeItem, position)
        }
    }

}
