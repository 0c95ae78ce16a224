/*
 * Shows a Column as a horizontally scrolling strip of books inside a full-width row of an outer
 * list, and reports exposure of visible books. Each ViewHolder owns an inner RecyclerView with a
 * horizontal LinearLayoutManager and a StoreBigPicLateralAdapter. bind stores the column's id,
 * title and hash, sizes the strip from the book titles, and replaces the adapter items. Attaching
 * registers an exposure tracker that logs through SensorLog for visible positions, reading the
 * values bind stored last. Payload binds run exposure or clear callbacks without rebinding data.
 */
package com.obvenor.drama.adapter.viewholder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import binder.BaseHolderInflater
import com.lib.data.Column
import com.obvenor.drama.R
import com.obvenor.drama.adapter.store.StoreBigPicLateralAdapter
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.getClearCallback
import com.obvenor.drama.utils.getExposureCallback
import com.obvenor.drama.utils.trackTypedItemExposure
import listener.ItemClickListener
import app.util3.TextViewUtils
import app.util3.dipIntToPx

/**
 *
 * 横向滑动
 */
class BigPicLateralHolderInflater constructor(
    private val storeListener: ItemClickListener,
    private val channelId: String,
    private val channelName: String,
    private val channelType: String,
    private val channelPos: String,
) : BaseHolderInflater<Column, BigPicLateralHolderInflater.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: Column) {
        holder.bind(item, channelId, channelName, channelType, channelPos)
    }

    /**
     * An empty payload list goes to the base implementation. Otherwise only the first payload is
     * read, and an unrecognised value does nothing. "clearCheckVisibility" runs the clear callback
     * before the exposure callback, in that order.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Column, payloads: List<Any>) {
        if (payloads.isNullOrEmpty()) {
            super.onBindViewHolder(holder, item, payloads)
        } else if ("checkVisibility" == payloads[0]) {
            holder.recyclerView?.getExposureCallback()?.invoke()
        } else if ("clearCheckVisibility" == payloads[0]) {
            holder.recyclerView?.getClearCallback()?.invoke()
            holder.recyclerView?.getExposureCallback()?.invoke()
        } else if ("clearIndexes" == payloads[0]) {
            holder.recyclerView?.getClearCallback()?.invoke()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.store_lateral_slide_big_pic_layout,
                parent, false
            ), storeListener
        )
    }

    /**
     * The tracker is registered on every attach. Its lambda reads the holder's fields when the
     * event fires, so it reports the column that was bound most recently, not the one bound at
     * registration.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.apply {
            isFullSpan = true
        }
        holder.recyclerView.trackTypedItemExposure { itemView, position, isVisible ->
            if (isVisible) {
                val adapter = holder.adapter
                val itemCount = adapter.getItems()?.size ?: 0

                // This skips stale positions. For example, a callback for position 5 after
                // setItems left 3 books returns early.
                if (itemCount <= position) return@trackTypedItemExposure

                // getGlobalVisibleRect returns false when no part of the strip is on screen, so
                // items are not logged while the whole row is hidden.
                if (!holder.recyclerView.getGlobalVisibleRect(Rect())) {
                    return@trackTypedItemExposure
                }

                val storeItem = holder.adapter.getItems()?.get(position) ?: return@trackTypedItemExposure
                val title = holder.title
                val columnId = holder.columnId
                val columnHash = holder.columnHash

                // Two events are sent for each visible book: a module-level report first, then an
                // item-level one. A channelPos that is not numeric becomes null through
                // toIntOrNull.
                SensorLog.getInstance()
                    .reportModuleSync(
                        title ?: "", "index_discover", columnId, "topic_across", channelId, channelName,channelPos.toIntOrNull(), columnHash, channelType
                    )
                // The container strings join the channel and column values. For example, channelId
                // "12" and columnId "7" give "discover_12_7". A null title makes the string end in
                // "null".
                SensorLog.getInstance().logEventFull(
                    "index_discover",
                    "topic_across",
                    storeItem.bookId,
                    storeItem.bookName,
                    "",
                    "",
                    "",
                    false,
                    storeItem.inLibrary,
                    "",
                    0,
                    true,
                    "discover",
                    "首页发现",
                    channelId,
                    channelName,
                    channelType,
                    channelPos.toIntOrNull(),
                    columnId,
                    title?:"",
                    storeItem.columnPos ?: 0,
                    "",
                    "",
                    storeItem.bookId?:"",
                    storeItem.bookName?:"",
                    storeItem.contentPos,
                    storeItem.bookSource?.logId?:"",
                    storeItem.bookSource?.sceneId?:"",
                    storeItem.bookSource?.expId?:"",
                    storeItem.bookSource?.strategyId?:"",
                    storeItem.bookSource?.strategyName?:"",
                    corner = storeItem.corner?.name?:"",
                    cornerType = storeItem.corner?.cornerTypeStr?:"",
                    originContainerId = "discover_" + channelId + "_" + columnId,
                    originContainerName = "首页发现_" + channelName + "_" + title
                )
            }
        }
    }

    /**
     * columnId, title and columnHash are mutable because bind overwrites them for each column, and
     * the exposure lambda reads them later.
     */
    class ViewHolder constructor(itemView: View, storeListener: ItemClickListener) :
        RecyclerView.ViewHolder(itemView) {
        var columnId: String = ""
        var title: String? = ""
        var columnHash: Int = 0
        val recyclerView: RecyclerView = itemView.findViewById(R.id.lateral_slide_big_pic)

        val adapter = StoreBigPicLateralAdapter(storeListener)

        /**
         * The layout manager and adapter are wired once per holder, so rebinding a recycled holder
         * only swaps data.
         */
        init {
            recyclerView.layoutManager = LinearLayoutManager(itemView.context).apply {
                orientation = RecyclerView.HORIZONTAL
            }
            recyclerView.adapter = adapter
        }

        fun bind(
            column: Column, channelId: String, channelName: String,
            channelType: String, channelPos: String,
        ) {
            columnId = column.columnId.toString()
            title = column.title
            columnHash = column.hashCode()
            val columnPos = column.columnPos
            val columnIdStr = "${column.columnId}"
            adapter.setChannelInfo(
                channelId, channelName, channelType, channelPos,
                columnIdStr, column.title ?: "",columnPos
            )
            // Height is reset before the loop so that a fixed height from a previously bound
            // column does not carry over. An empty book list leaves it as wrap content.
            recyclerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Each title is measured at 13 dp text within a 136 dp width. If any title measures
            // exactly 3 lines, the strip is fixed at 250 dp and the loop stops; otherwise it stays
            // wrap content.
            for (item in column.bookList) {
                if (TextViewUtils.measureLineCount(
                        itemView.context,
                        item.bookName ?: "",
                        13.dipIntToPx(),
                        136.dipIntToPx(),
                        0,
                        2
                    ) == 3
                ) {
                    recyclerView.layoutParams.height = 250.dipIntToPx()
                    break
                }
                recyclerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            adapter.setItems(column.bookList, true)
            // Scrolling back to the first item keeps a recycled holder from showing the previous
            // column's scroll offset.
            recyclerView.scrollToPosition(0)
            // The clear callback, if one is registered, runs after the new items are in place.
            recyclerView.getClearCallback()?.invoke()
        }
    }
}
