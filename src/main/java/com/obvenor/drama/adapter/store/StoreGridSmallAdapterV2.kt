/*
 * Shows StoreItem entries as three-column grid cells using StoreItemGridViewV2. Each view receives
 * only its size and the click listener, and binding passes the item and its position. Ids and list
 * updates work the same way as in the grid adapter without channel data.
 */
package com.obvenor.drama.adapter.store

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util3.ScreenUtils
import app.util3.dipIntToPx
import app.util3.isIntegerString
import com.lib.data.StoreItem
import com.obvenor.drama.view.store.StoreItemGridViewV2 as StoreSmallGridViewV2
import listener.ItemClickListener

class StoreGridSmallAdapterV2(
    private val listener: ItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Screen width minus dipIntToPx(48), divided by three. Height keeps a 3:4 ratio, for example
     * 312 wide and 416 tall.
     */
    private val itemWidth = (ScreenUtils.getRealWidth() - dipIntToPx(48)) / 3
    private val itemHeight = (itemWidth / 0.75).toInt()
    private var items = mutableListOf<StoreItem>()

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns a numeric bookId when there is one, the item's hashCode otherwise, and -1 for an
     * out-of-range position.
     */
    override fun getItemId(position: Int): Long {
        return if (items.size > 0 && items.size > position) {
            items[position].bookId?.takeIf { it.isIntegerString() }?.toLong() ?: items[position].hashCode()
                .toLong()
        } else
            -1
    }

    /**
     * Either replaces or extends the list, then redraws every item.
     */
    fun addItems(data: List<StoreItem>, addToTop: Boolean) {
        if (addToTop) {
            items.clear()
        }
        items.addAll(data)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): RecyclerView.ViewHolder {
        return SmallGridViewNewHolder(StoreSmallGridViewV2(parent.context,  itemWidth, itemHeight, listener))

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Type-checks the holder before binding, so any other holder is left unbound.
        if (holder is SmallGridViewNewHolder) {
            holder.bind(items[position], position)
        }
    }

    class SmallGridViewNewHolder(val view: StoreSmallGridViewV2) : RecyclerView.ViewHolder(view) {
        fun bind(storeItem: StoreItem, position: Int) {
            view.bindItem(storeItem, position)
        }
    }

}
