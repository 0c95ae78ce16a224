/*
 * Shows one full-width row of a horizontal, nested book list built from a Column, and reports each
 * book that becomes visible. onCreateViewHolder builds a ViewHolder that sets up the nested list,
 * its adapter and the item size once. Each full bind calls ViewHolder.bind, which passes channel
 * info and books to that adapter, picks the list height, and resets the scroll position and the
 * recorded indexes. A partial bind reads only a string payload and runs the exposure or clear
 * callbacks found on the nested list. onViewAttachedToWindow registers the exposure tracker, which
 * reads holder.adapter.items and holder.columnKey as bind last left them.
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
import com.obvenor.drama.adapter.store.StoreWatchHistoryAdapter
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.getClearCallback
import com.obvenor.drama.utils.getExposureCallback
import com.obvenor.drama.utils.trackTypedItemExposure
import listener.ItemClickListener
import app.util3.ScreenUtils
import app.util3.TextViewUtils
import app.util3.dipIntToPx

class WatchHistoryHolderInflater(
    private val storeListener: ItemClickListener,
    private val channelId: String,
    private val channelName: String,
    private val channelType: String,
    private val channelPos: String
) : BaseHolderInflater<Column, WatchHistoryHolderInflater.ViewHolder>() {
    
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.item_store_watch_history,
                parent,
                false
            ),
            storeListener
        )
    }
    
    override fun onBindViewHolder(holder: ViewHolder, item: Column) {
        holder.bind(item, channelId, channelName, channelType, channelPos)
    }
    
    /**
     * Only payloads[0] is checked. A string other than the three listed here does nothing, and an
     * empty list falls back to the base class's handling of a full bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Column, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads)
            return
        }
        if ("checkVisibility" == payloads[0]) {
            holder.recyclerView.getExposureCallback()?.invoke()
        } else if ("clearCheckVisibility" == payloads[0]) {
            holder.recyclerView.getClearCallback()?.invoke()
            // The clear runs before the exposure check, so items that were already recorded can be
            // counted again.
            holder.recyclerView.getExposureCallback()?.invoke()
        }else if ("clearIndexes" == payloads[0]) {
            //清除已记录的索引
            holder.recyclerView.getClearCallback()?.invoke()
        }
    }
    
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        
        // Under a StaggeredGridLayoutManager the row spans every column. Under any other layout
        // manager the params are left as they are.
        holder.itemView.layoutParams.also {
            if (it is StaggeredGridLayoutManager.LayoutParams) {
                it.isFullSpan = true
            }
        }
        
        // The tracker is set up on each attach. For a visible index it sends one module report and
        // one item event, built from the item at that index in the nested adapter.
        holder.recyclerView.trackTypedItemExposure { itemView, index, isVisible ->
            if (isVisible) {
                // This skips indexes past the end of the adapter's items. When items is null the
                // size counts as 0, so every index is skipped.
                if ((holder.adapter.items?.size ?: 0) <= index) return@trackTypedItemExposure
                // This skips the report when no part of the nested list is on screen, even if the
                // tracker marks the item visible.
                if (!holder.recyclerView.getGlobalVisibleRect(Rect())) return@trackTypedItemExposure
                val item = holder.adapter.items?.get(index) ?: return@trackTypedItemExposure
    
                SensorLog.getInstance().reportModuleSync(
                    "历史续播",
                    "index_discover",
                    "continue",
                    "continue",
                    channelId,
                    channelName,
                    channelPos.toIntOrNull(),
                    holder.columnKey,
                    channelType
                )
                // The book's index is sent as both currentBookPos and contentPos. Missing
                // bookSource or corner fields are sent as empty strings.
                SensorLog.getInstance().logEvent(
                    "index_discover",
                    "continue",
                    item.bookId,
                    item.bookName,
                    "",
                    "",
                    "",
                    false,
                    item.inLibrary,
                    "",
                    0,
                    true,
                    "discover",
                    "首页发现",
                    channelId,
                    channelName,
                    referChannelPos = channelPos.toIntOrNull(),
                    currentModuleType = "continue",
                    currentModuleName = "历史续播",
                    currentModulePos = item.columnPos ?: 0,
                    currentSubModule = "",
                    currentSubModuleName = "",
                    algBookId = item.bookId ?: "",
                    algBookName = item.bookName ?: "",
                    currentBookPos = index,
                    logId = item.bookSource?.logId ?: "",
                    sceneId = item.bookSource?.sceneId ?: "",
                    expId = item.bookSource?.expId ?: "",
                    strategyId = item.bookSource?.strategyId ?: "",
                    strategyName = item.bookSource?.strategyName ?: "",
                    cornerType = item.corner?.cornerTypeStr ?: "",
                    cornerName = item.corner?.name ?: "",
                    contentPos = index,
                    cTab = "discover_${channelId}_continue",
                    cModule = "首页发现_${channelName}_历史续播"
                )
            }
        }
    }
    
    class ViewHolder(
        itemView: View,
        storeListener: ItemClickListener
    ) : RecyclerView.ViewHolder(itemView) {
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.rv_list)
        
        /**
         * With dipIntToPx giving 3 px per dp on a 1080 px screen, the margins are 48 + 3×33 + 42 =
         * 189 px. That leaves 891 px, so itemWidth is 297 and itemHeight is 297 / 0.66 = 450.
         */
        private val startMargin = dipIntToPx(16)
        private val itemSpacing = dipIntToPx(11)
        private val endMargin = dipIntToPx(14)
        private val availableWidth =
            (ScreenUtils.getRealWidth() - startMargin - itemSpacing * 3 - endMargin).toDouble()
        /**
         * The width left after the margins and three gaps is split into three, so three items fill
         * the screen width.
         */
        private val itemWidth = availableWidth.toInt() / 3
        private val itemHeight = (itemWidth / 0.66).toInt()
    
        val adapter = StoreWatchHistoryAdapter(storeListener, itemWidth, itemHeight)
        /**
         * This holds the hash of the column bound last, and it is sent with each module report.
         */
        var columnKey: Int = 0
        
        init {
            recyclerView.layoutManager = LinearLayoutManager(itemView.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            
            recyclerView.adapter = adapter
        }
        
        /**
         * All state comes from the column, so a recycled holder is fully overwritten on each bind.
         */
        fun bind(column: Column, channelId: String, channelName: String, channelType: String, channelPos: String) {
            columnKey = column.hashCode()
            adapter.setChannelInfo(channelId, channelName, channelType, channelPos, "continue", "历史续播", column.columnPos)
            // It is reset here because a recycled holder may still carry the 222dp height.
            recyclerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The loop stops at the first title that wraps. If no title takes two lines, the
            // height stays WRAP_CONTENT.
            for (book in column.bookList) {
                // Each title is measured at 13dp text in a 136dp width, with a limit of two lines.
                if (TextViewUtils.measureLineCount(itemView.context, book.bookName ?: "", dipIntToPx(13), dipIntToPx(136), 0, 2) == 2) {
                    recyclerView.layoutParams.height = dipIntToPx(222)
                    break
                }
            }
            adapter.setData(column.bookList, true)
            // This keeps a recycled holder from showing the previous column's scroll offset.
            recyclerView.scrollToPosition(0)
            //清除已记录的索引
            recyclerView.getClearCallback()?.invoke()
        }
    }
}
