/*
 * Shows a horizontal row of StoreItem entries, choosing a view per item from its style string.
 * getItemViewType maps the style to a number from 0 to 3, and onCreateViewHolder maps that number
 * back to one of four holder classes. onBindViewHolder gives each holder the whole list plus a
 * position. Payload binds update only watch progress or reserve state in place. Ids follow the
 * shared rule of a numeric bookId, else the item's hash code.
 */
package com.obvenor.drama.adapter.store

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util3.isIntegerString
import com.aliyun.player.nativeclass.qDj.TmbiONthczuKO
import com.lib.data.StoreItem
import com.lib.data.UpdateReserve
import com.lib.data.UpdateWatchHistory
import com.obvenor.drama.view.store.StoreItemHorizontalView
import com.obvenor.drama.view.store.StoreItemNewDramaReserveViewV2
import com.obvenor.drama.view.store.StoreItemRankViewV2
import com.obvenor.drama.view.store.StoreItemWatchHistoryViewV2
import listener.ItemClickListener

class StoreHorizontalListAdapter(
    private val listener: ItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<StoreItem>()
    override fun getItemCount(): Int {
        return items.size
    }

    init {
        setHasStableIds(true)
    }

    /**
     * A numeric bookId gives the id directly, for example "42" gives 42. Anything else uses
     * hashCode, and a position outside the list gives -1.
     */
    override fun getItemId(position: Int): Long {
        return if (items.size > 0 && items.size > position) {
            items[position].bookId?.takeIf { it.isIntegerString() }?.toLong() ?: items[position].hashCode()
                .toLong()
        } else
            -1
    }
    /**
     * Styles that match none of the three cases, including a null style, use type 0, which is the
     * plain horizontal view.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].style) {
            "ALGORITHM_CONTINUE_WATCHING" -> 2
            "ALGORITHM_RANKING_LIST" -> 1
            // Type 3 selects the new-drama reserve view.
            TmbiONthczuKO.OQmeUphDdai -> 3
            else -> 0
        }
    }

    /**
     * true clears the list first, false appends to it. Either way the whole row is redrawn.
     */
    fun addItems(data: List<StoreItem>, addToTop: Boolean) {
        if (addToTop) {
            items.clear()
        }
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, not a copy.
     */
    fun getItems(): List<StoreItem> {
        return items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            1 -> {
                RankViewHolder(StoreItemRankViewV2(parent.context, listener))
            }

            2 -> {
                WatchHistoryViewHolder(StoreItemWatchHistoryViewV2(parent.context, listener))
            }

            3 -> {
                // This view takes its listener through a setter rather than its constructor.
                NewDramaReserveViewHolder(StoreItemNewDramaReserveViewV2(parent.context).apply {
                    setItemClickListener(listener)
                })
            }

            else -> {
                HorizontalViewHolder(StoreItemHorizontalView(parent.context, listener))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HorizontalViewHolder -> {
                // The holders receive the full list and index into it themselves.
                holder.bind(items, position)
            }

            is RankViewHolder -> {
                holder.bind(items, position)
            }

            is WatchHistoryViewHolder -> {
                holder.bind(items, position)
            }

            is NewDramaReserveViewHolder -> {
                holder.bind(items, position)
            }
        }
    }

    /**
     * Empty payloads go to super, which performs a full bind. Only the first payload is examined.
     * It is applied only when its type matches the holder, and a mismatch leaves the item
     * unchanged without rebinding.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        if (payloads[0] is UpdateWatchHistory && holder is WatchHistoryViewHolder) {
            holder.updateReadProgress(payloads[0] as UpdateWatchHistory)
        }
        if (payloads[0] is UpdateReserve && holder is NewDramaReserveViewHolder) {
            holder.updateReserveStatus((payloads[0] as UpdateReserve).reserveStatus)
        }
    }

    class HorizontalViewHolder(val view: StoreItemHorizontalView) :
        RecyclerView.ViewHolder(view) {
        fun bind(list: List<StoreItem>, position: Int) {
            // Hands the view a copy of the list, so the view does not share the adapter's backing
            // list.
            view.setData(list.toMutableList(), position)
        }
    }

    class RankViewHolder(val view: StoreItemRankViewV2) :
        RecyclerView.ViewHolder(view) {
        fun bind(list: List<StoreItem>, position: Int) {
            view.bindItem(list, position)
        }
    }

    class WatchHistoryViewHolder(val view: StoreItemWatchHistoryViewV2) :
        RecyclerView.ViewHolder(view) {
        fun bind(list: List<StoreItem>, position: Int) {
            view.bindItem(list, position)
        }

        fun updateReadProgress(item: UpdateWatchHistory) {
            view.updateReadProgress(item)
        }
    }

    class NewDramaReserveViewHolder(val view: StoreItemNewDramaReserveViewV2) :
        RecyclerView.ViewHolder(view) {
        fun bind(list: List<StoreItem>, position: Int) {
            view.bindItem(list, position)
        }

        fun updateReserveStatus(status: Int) {
            view.setReserveState(status)
        }
    }
}
