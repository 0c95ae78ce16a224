/*
 * Shows a store Column as a full-width block with a title row and a horizontally scrolling list of
 * its books, and reports exposure and swipe events for it. A full bind sets the background, items
 * and title, and installs a new swipe listener. A partial bind is routed by its first payload to
 * reservation refreshes, watch-history updates or the inner list's exposure callbacks. On attach,
 * exposure tracking is registered with the column style, and each reported index goes to
 * reportVisibleItems. That method reads the adapter items and the columnHash set during bind.
 */
package com.obvenor.drama.adapter.viewholder

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import background.loadBackground
import com.lib.data.Column
import com.lib.data.StoreColumnTitle
import com.lib.data.UpdateReserve
import com.lib.data.UpdateWatchHistory
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.adapter.store.StoreColumnTitleView
import com.obvenor.drama.adapter.store.StoreHorizontalListAdapter
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.clearCallback
import com.obvenor.drama.utils.getExposureCallback
import com.obvenor.drama.utils.trackTypedItemExposure
import binder.BaseHolderInflater
import listener.ItemClickListener

class HorizontalListHolderInflater(
    private val storeListener: ItemClickListener
) : BaseHolderInflater<Column, HorizontalListHolderInflater.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, root: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_store_horizontal_list, root, false)
        return ViewHolder(view, storeListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Column) {
        holder.bind(item)
    }


    override fun onBindViewHolder(
        holder: ViewHolder,
        item: Column,
        payloads: List<Any>,
    ) {
        // An empty payload list means a full rebind, which the base class handles.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads)
            return
        }
        // Only payloads[0] is looked at. A list there is handled as reservation updates and passed
        // on only when it is not empty.
        if (payloads[0] is List<*>) {
            XlogUtils.log("onBindViewHolder", payloads.toString())
            val updateReserves = payloads[0] as List<UpdateReserve>
            if (updateReserves.isNotEmpty()) {
                holder.refreshPayloads(updateReserves)
            }
        } else if (payloads[0] is UpdateWatchHistory) {
            holder.updateWatchHistory(payloads[0] as UpdateWatchHistory)
        } else if (payloads[0] == "checkVisibility") {
            holder.recyclerView?.getExposureCallback()?.invoke()
        } else if (payloads[0] == "clearCheckVisibility") {
            holder.recyclerView?.clearCallback?.invoke()
            holder.recyclerView?.getExposureCallback()?.invoke()
        } else if (payloads[0] == "clearIndexes") {
            holder.recyclerView?.clearCallback?.invoke()
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan =
            true
        // A blank style is used when the holder has no column yet. The tracker's view, index and
        // visibility flag are passed straight to reportVisibleItems.
        holder.recyclerView.trackTypedItemExposure(holder.column?.style ?: ""){view,index,isExponse->
            reportVisibleItems(holder, holder.recyclerView, view, index, isExponse)
        }
    }

    companion object {
        /**
         * Sends the module-exposure event and the full log event for the book at index. It does
         * this only when the item is visible, the index is inside the adapter's items, and the
         * inner list is on screen.
         */
        private fun reportVisibleItems(
            holder: ViewHolder,
            recyclerView: RecyclerView,
            view: View,
            index: Int,
            isVisible: Boolean
        ) {
            if (isVisible) {
                // With five items, index 5 or higher returns here; with no items, every index
                // returns.
                if ((holder.adapter.getItems()?.size ?: 0) <= index) {
                    return
                }
                // getGlobalVisibleRect returns false when no part of the inner list is on screen,
                // so a hidden block logs nothing.
                if (!recyclerView.getGlobalVisibleRect(Rect())) return
                val item = holder.adapter.getItems()?.get(index) ?: return
                // This is the Column's hashCode stored at bind. It goes to trackModule together
                // with the book's own fields.
                val hashId = holder.columnHash

                SensorLog.getInstance().trackModule(
                    item.columnName ?: "",
                    "index_discover",
                    item.columnIdStr ?: "",
                    item.columnIdStr ?: "",
                    (item.channelId ?: 0).toString(),
                    item.channelName ?: "",
                    item.channelPos,
                    hashId,
                    item.channelTypeName,
                    true
                )
                // Missing strings default to an empty string and missing numbers to 0. columnIdStr
                // and channelName are joined into the remarks strings as they stand, even when
                // null.
                SensorLog.getInstance().logEventFull(
                    moduleName = "index_discover", //模块名称
                    moduleId = item.columnIdStr, //模块ID
                    bookId = item.bookId, //书籍ID
                    bookName = item.bookName, //书籍名称
                    groupItemName = "",
                    groupItemId = "", //整组的ID
                    groupName = "", //整组的名字
                    isGroup = false, // 是否是组
                    isInShelf = item.inLibrary, //是否加入书架
                    episodeCount = "", //Total number of episodes 剧集-总集数
                    currentEpisode = 0, //current episode 剧集-当前集数
                    isModule = true, //是否是模块：true是模块 false是内容物
                    pageId = "discover",
                    pageName = "首页发现",
                    channelId = (item.channelId ?: 0).toString(), //频道ID
                    channelName = item.channelName ?: "", //频道名称
                    channelType = item.channelTypeName, //频道类型
                    tabPos = item.channelPos, //频道位置
                    columnId = item.columnIdStr ?: "", //模块ID
                    columnName = item.columnName ?: "", //模块名称
                    columnPos = item.columnPos ?: 0, //模块位置
                    scrollListId = "", //滚动列表ID
                    scrollListName = "", //滚动列表名字
                    scrollListPos = "",
                    contentPos = item.contentPos,
                    contentId = item.bookId ?: "",
                    logId = item.bookSource?.logId ?: "",
                    sceneId = item.bookSource?.sceneId ?: "",
                    expId = item.bookSource?.expId ?: "",
                    strategyId = item.bookSource?.strategyId ?: "",
                    strategyName = item.bookSource?.strategyName ?: "",
                    recomReason = item.corner?.cornerTypeStr ?: "",
                    cornerMarkName = item.corner?.name ?: "",
                    recommendPos = item.contentPos,
                    remarks = "discover_" + item.columnIdStr,
                    remarksName = "首页发现_" + item.channelName + "_" + item.columnName,
                    algorithmDot = item.algorithmRecomDot
                )
            }
        }
    }

    class ViewHolder(itemView: View, private val storeListener: ItemClickListener) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * recyclerView and adapter are public because the inflater's payload routing and
         * reportVisibleItems use them directly.
         */
        val recyclerView: RecyclerView
        private val titleView: StoreColumnTitleView
        val adapter: StoreHorizontalListAdapter
        /**
         * column is set only by bind. Before the first bind it is null, and the attach code then
         * tracks with an empty style.
         */
        var column: Column? = null
            private set
        var columnHash: Int = 0
            private set
        /**
         * This holds the last horizontal scroll delta. A nonzero value means the list moved since
         * the last idle state, and the swipe listener uses it to report one swipe.
         */
        var scrollState = 0
        /**
         * This keeps the listener installed by the last bind so the next bind can remove it.
         */
        private var swipeListener: RecyclerView.OnScrollListener? = null

        init {
            recyclerView = itemView.findViewById(R.id.recyclerView)
            titleView = itemView.findViewById(R.id.titleView)
            adapter = StoreHorizontalListAdapter(storeListener)
            val linearLayoutManager = LinearLayoutManager(itemView.context)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = adapter
        }

        fun bind(column: Column) {
            this.column = column
            // When there is no bgUrl, the background is cleared so a recycled holder does not keep
            // the previous column's image.
            if (!this.column?.bgUrl.isNullOrEmpty()) {
                itemView.loadBackground(column.bgUrl)
            } else {
                itemView.background = null
            }
            columnHash = column.hashCode()
            // The height is reset to wrap content on every bind.
            recyclerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            adapter.addItems(column.bookList, true)
            // bookList must not be empty, because index 0 is read. Its first entry gives the
            // title's channel and column fields and the swipe event's IDs.
            val storeItem = column.bookList[0]
            titleView.bindTitle(
                StoreColumnTitle(
                    storeItem.channelId,
                    storeItem.channelName,
                    column.columnId,
                    storeItem.columnIdStr,
                    storeItem.columnName,
                    column.title,
                    column.subTitle,
                    column.style,
                    column.columnPos,
                    rankVo = storeItem.rankVo, route = column.route
                ),
                storeListener
            )
            recyclerView.apply {
                // The previous column's listener goes, so a swipe is reported once, for this column.
                swipeListener?.let { removeOnScrollListener(it) }
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        // For example, a drag that ends with dx = -12 and then goes idle reports
                        // one swipe and resets the delta to 0. An idle state with no movement
                        // since the last reset reports nothing.
                        if (this@ViewHolder.scrollState != 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {

                            SensorLog.getInstance().reportHorizontalSwipe(
                                "index_discover",
                                storeItem.columnIdStr,
                                storeItem.columnName,
                                storeItem.columnIdStr
                            )
                            this@ViewHolder.scrollState = 0
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // 记录横向位移，停止滚动时据此判断是否上报滑动
                        this@ViewHolder.scrollState = dx
                        super.onScrolled(recyclerView, dx, dy)
                    }
                }.also { swipeListener = it })
                // A rebind starts at the first book and calls clearCallback, the same callback the
                // "clearIndexes" payload calls.
                scrollToPosition(0)
                clearCallback?.invoke()
            }
        }

        /**
         * Maps updates by bookId, keeping the last one when a bookId repeats, and calls
         * notifyItemChanged with the update as payload at every position whose book matches. For
         * example, items [A, B, C] with an update for C notify position 2. The adapter's items
         * must be non-null.
         */
        fun refreshPayloads(updateReserves: List<UpdateReserve>) {
            if (updateReserves.isEmpty()) return
            val updateReservesMap = updateReserves.associateBy { it.bookId }
            adapter.getItems()!!.forEachIndexed { index, storeItem ->
                updateReservesMap[storeItem.bookId]?.let {
                    adapter.notifyItemChanged(index, it)
                }
            }
        }

        fun updateWatchHistory(update: UpdateWatchHistory) {
            // Only the first item with the update's bookId is notified. Its position comes from
            // indexOf, and the update is passed as the payload.
            adapter.getItems()!!.find { it.bookId == update.bookId }?.let {
                adapter.notifyItemChanged(adapter.getItems()!!.indexOf(it), update)
            }
        }

    }

}
