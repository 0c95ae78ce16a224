/*
 * Shows one column of new dramas to reserve as a horizontal list nested inside the store feed. A
 * full bind copies the column's id, title and hash into the holder and loads its books into the
 * nested adapter. Partial binds either pass reserve-state changes down to single nested items or
 * run and reset the exposure callbacks. On attach, exposure tracking is registered, and it reads
 * those holder fields and the adapter items to report module and book events, so it depends on
 * bind having run first.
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
import com.lib.data.UpdateReserve
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.adapter.store.StoreNewDramaReserveAdapter
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.getClearCallback
import com.obvenor.drama.utils.getExposureCallback
import com.obvenor.drama.utils.trackTypedItemExposure
import listener.ItemClickListener
import app.util3.dipIntToPx

class NewDramaReserveHolderInflater(
    private val storeListener: ItemClickListener,
    private val channelId: String,
    private val channelName: String,
    private val channelType: String,
    private val channelPos: String,
) : BaseHolderInflater<Column, NewDramaReserveHolderInflater.NewDramaViewHolder>() {

    override fun onBindViewHolder(holder: NewDramaViewHolder, item: Column) {
        holder.bind(item, channelId, channelName, channelType, channelPos)
    }

    override fun onBindViewHolder(
        holder: NewDramaViewHolder,
        item: Column,
        payloads: List<Any>
    ) {
        // With no payloads this is a full rebind, so it goes to the base implementation.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads)
            return
        }
        // Only the first payload is looked at, and any others in the list are ignored.
        val first = payloads[0]
        if (first is List<*>) {
            XlogUtils.log("onBindViewHolder", payloads.toString())
            // A list payload must hold UpdateReserve entries, since the cast checks only that it
            // is a List. An empty list changes nothing.
            @Suppress("UNCHECKED_CAST") val update = payloads[0] as List<UpdateReserve>
            if (update.isNotEmpty()) {
                holder.updateReserves(update)
            }
        } else if ("checkVisibility" == first) {
            holder.recyclerView.getExposureCallback()?.invoke()
        } else if ("clearCheckVisibility" == first) {
            // The exposure callback is cleared and then called again straight away.
            holder.recyclerView.getClearCallback()?.invoke()
            holder.recyclerView.getExposureCallback()?.invoke()
        } else if ("clearIndexes" == first) {
            holder.recyclerView.getClearCallback()?.invoke()
        }
    }

    override fun onViewAttachedToWindow(holder: NewDramaViewHolder) {
        super.onViewAttachedToWindow(holder)
        val layoutParams = holder.itemView.layoutParams
        // Inside a staggered grid, this row spans every column.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true
        }
        // Each attach registers a callback that receives the nested item view, its index and
        // whether it is visible. Only the visible case reports anything.
        holder.recyclerView.trackTypedItemExposure { itemView, index, isVisible ->
            if (isVisible) {
                // Indexes past the current items are skipped; with 3 items, index 3 returns here.
                if ((holder.adapter?.items?.size ?: 0) <= index) return@trackTypedItemExposure
                // Reports are sent only while the nested list is at least partly on screen.
                if (holder.recyclerView.getGlobalVisibleRect(Rect())) {
                    val item = holder.adapter?.items?.get(index) ?: return@trackTypedItemExposure
                    // The module report reads the title, columnId and columnHash stored by bind.
                    // channelPos turns into null when it is not a number.
                    SensorLog.getInstance().reportModuleSync(
                        moduleName = holder.title ?: "",
                        columnName = "index_discover",
                        columnId = holder.columnId ?: "",
                        cardType = "reserve",
                        channelId = channelId,
                        channelName = channelName,
                        channelRank = channelPos.toIntOrNull(),
                        columnPosition = holder.columnHash,
                        channelType = channelType
                    )
                    // Reports the single book at this index, using its tracking fields from
                    // bookSource and corner. Missing strings are sent as empty strings.
                    SensorLog.getInstance().logEventFull(
                        dataSource = "index_discover",
                        cardType = "reserve",
                        bookId = item.bookId,
                        bookName = item.bookName,
                        chapterId = "",
                        chapterName = "",
                        synopsis = "",
                        isDirect = false,
                        isAddBookshelf = item.inLibrary,
                        ext = "",
                        playTime = 0,
                        finalEvent = true,
                        channel = "discover",
                        channelName = "首页发现",
                        channelId = channelId,
                        columnName = channelName,
                        channelType = channelType,
                        channelRank = channelPos.toIntOrNull(),
                        nestedCardType = "reserve",
                        columnTitle = "新剧预约",
                        contentPos = item.columnPos ?: 0,
                        tabName = "",
                        bookTypes = "",
                        dramaId = item.bookId ?: "",
                        dramaName = item.bookName ?: "",
                        bookPos = item.contentPos,
                        recLogId = item.bookSource?.logId ?: "",
                        recSceneId = item.bookSource?.sceneId ?: "",
                        recExp = item.bookSource?.expId ?: "",
                        recStrategyId = item.bookSource?.strategyId ?: "",
                        recStrategyIdName = item.bookSource?.strategyName ?: "",
                        playletTag = item.corner?.cornerTypeStr ?: "",
                        mark = item.corner?.name ?: "",
                        contentId = item.contentPos,
                        playlistId = "discover_${channelId}_reserve",
                        playlistName = "首页发现_${channelName}_新剧预约",
                        playletStatus = when (item.bookShelfStatus) {
                            // bookShelfStatus 1 and 2 map to the two labels, and any other value
                            // sends an empty string.
                            1 -> "上架"
                            2 -> "入库"
                            else -> ""
                        }
                    )
                }
            }
        }
    }

    /**
     * The inflated view is not attached to the parent, because RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) = NewDramaViewHolder(
        inflater.inflate(
            R.layout.ym_layout_store_item_new_drama,
            parent,
            false
        ), storeListener
    )

    class NewDramaViewHolder(itemView: View, storeListener: ItemClickListener) :
        RecyclerView.ViewHolder(itemView) {
        // Each holder owns its own nested list and adapter, set up once in init.
        val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_content)
        val adapter = StoreNewDramaReserveAdapter(storeListener)
        // These three fields are written by bind and read by the exposure report.
        var columnId: String? = ""
        var title: String? = ""
        var columnHash: Int = 0

        init {
            recyclerView.apply {

                val layoutManager = LinearLayoutManager(itemView.context)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                setHasFixedSize(true)

                this.layoutManager = layoutManager

                // 16dp of horizontal padding on each side of the nested list.
                setPadding(16.dipIntToPx(), 0, 16.dipIntToPx(), 0)
                this.adapter = this@NewDramaViewHolder.adapter

            }
        }

        fun bind(
            column: Column,
            channelId: String,
            channelName: String,
            channelType: String,
            channelPos: String,
        ) {
            columnId = column.columnId.toString()
            title = column.title
            // The column's hashCode is reported as columnPosition.
            columnHash = column.hashCode()
            adapter.setChannelInfo(
                channelId,
                channelName,
                channelType,
                channelPos,
                "" + column.columnId,
                (column.title ?: ""),
                column.columnPos
            )

            adapter.setData(column.bookList, true)
            // Scrolls back to the start so a recycled holder does not keep the last column's
            // scroll offset.
            recyclerView.scrollToPosition(0)
            // Clears the exposure callback after new data is loaded into the holder.
            recyclerView.getClearCallback()?.invoke()
        }

        /**
         * 根据更新信息更新对应的预约按钮显示
         * */
        fun updateReserves(payloads: List<UpdateReserve>) {
            if (payloads.isEmpty()) return
            // Updates are keyed by bookId, so for a repeated id the later entry wins.
            val updateItemMap = mutableMapOf<String?, UpdateReserve>()
            payloads.forEach {
                updateItemMap[it.bookId] = it
            }
            // Each nested item whose bookId matches is redrawn with its UpdateReserve as the
            // payload. For updates to A and B and items [B, C, A], positions 0 and 2 are notified.
            adapter.items.forEachIndexed { index, item ->
                updateItemMap[item.bookId]?.let {
                    adapter.notifyItemChanged(index, it)
                }
            }
        }
    }
}
