/*
 * Renders one ranking column as a row that holds its own horizontal RecyclerView of books, driven
 * by a StoreRankAdapter that each ViewHolder creates once. A full bind goes through bindColumn,
 * which stores the column's title and hash on the holder, passes the channel info to the adapter,
 * sizes the inner list and loads its books. Partial binds with string payloads only run the inner
 * list's exposure or clear callbacks. Attaching a holder registers per-book exposure tracking, and
 * logExposure then reads the title and hash that bindColumn left on that holder, so exposure logs
 * depend on a full bind having happened first.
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
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.adapter.store.StoreRankAdapter
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.getClearCallback
import com.obvenor.drama.utils.getExposureCallback
import com.obvenor.drama.utils.trackTypedItemExposure
import listener.ItemClickListener
import app.util3.TextViewUtils
import app.util3.dipIntToPx

/**
 * The four channel values are fixed for the inflater's lifetime; they are passed into every
 * bindColumn call and read back by logExposure for both analytics reports.
 */
class RankHolderInflater(
    private val storeListener: ItemClickListener,
    val channelId: String,
    val channelName: String,
    val channelType:String,
    val channelPos:String
) :
    BaseHolderInflater<Column, RankHolderInflater.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val item = inflater.inflate(R.layout.item_rank, parent, false)
        return ViewHolder(item,storeListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Column) {
        holder.bindColumn(item, channelId, channelName,channelType,channelPos)
    }

    /**
     * Only the first payload is checked, and payloads other than these three strings do nothing;
     * an empty list falls back to the base class's full bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Column, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads)
            return
        }

        if ("checkVisibility" == payloads[0]) {
            holder.recyclerView.getExposureCallback()?.invoke()
        } else if ("clearCheckVisibility" == payloads[0]) {
            // Clearing first and then checking means books already logged are counted again once
            // they are on screen.
            holder.recyclerView.getClearCallback()?.invoke()
            holder.recyclerView.getExposureCallback()?.invoke()
        } else if ("clearIndexes" == payloads[0]) {
            holder.recyclerView.getClearCallback()?.invoke()
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val layoutParams = holder.itemView.layoutParams
        // Makes the rank row take the whole width when the outer list uses a staggered grid.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true
        }
        // The callback gets the book's view, its index in the inner adapter and whether it is
        // visible; the holder is captured so logging uses its current title and column hash.
        holder.recyclerView.trackTypedItemExposure { itemView, index, isVisible ->
            logExposure(holder,holder.recyclerView,this,itemView,index,isVisible)

        }
    }


    companion object {
        // 榜单条目曝光上报
        private fun logExposure(
            holder: ViewHolder,
            recyclerView: RecyclerView,
            inflater: RankHolderInflater,
            itemView: View,
            index: Int,
            isVisible: Boolean
        ) {
            // Three guards run before reporting: the book must be visible, its index must be
            // inside the adapter's items (a null list counts as size 0), and the inner list must
            // have some area on screen.
            if (!isVisible) {
                return
            }
            if (holder.adapter.items?.size ?: 0 <= index) {
                return
            }
            if (!recyclerView.getGlobalVisibleRect(Rect())) {
                return
            }
            // A null entry at that index is skipped without reporting.
            val item = holder.adapter.items[index] ?:return
            val rankVo = item.rankVo
            // Falls back to an empty id when the column has no rankVo; this id is used as
            // layoutId, thirdTabName and in categoryName.
            val id = rankVo?.rankId ?: ""
            XlogUtils.log("曝光测试","榜单：: "+id+", "+holder.title+" ${item.columnPos} holderPos=${holder.bindingAdapterPosition}。$index, ${item.bookName} ")
            // The column's hashCode goes in as feedAlgorithm, and channelPos becomes null when it
            // is not a number.
            SensorLog.instance.reportModuleSync(
                title = holder.title ?: "",
                reportChildren = "index_discover",
                layoutId = id,
                contentType = "rank",
                channelId = inflater.channelId,
                channelName = inflater.channelName ,
                channelPos = inflater.channelPos.toIntOrNull() ,
                feedAlgorithm = holder.columnHash ,
                channelType = inflater.channelType
            )
            SensorLog.instance.logEventFull(
                screenName = "index_discover",
                networkType = "rank",
                bookId = item.bookId,
                bookName = item.bookName,
                episodeChapterId = "",
                episodeId = "",
                reqId = "",
                isLast = false,
                premiumType = item.inLibrary,
                abtest = "",
                playDuration = 0,
                isFinished = true,
                ubsScreen = "discover",
                discoverPageCategoryName = "首页发现",
                discoverPageCategoryId = inflater.channelId,
                localChannelName = inflater.channelName,
                secondTabType = inflater.channelType,
                secondTabPosition = inflater.channelPos.toIntOrNull(),
                thirdTabName = rankVo?.rankId ?: "",
                fourthTabName = holder.title ?: "",
                tabPosition = item.columnPos ?: 0,
                bookCategoryId = "",
                bookCategoryName = "",
                localContentId = item.bookId ?: "",
                localContentName = item.bookName ?: "",
                localContentPosition = item.contentPos,
                logId = item.bookSource?.logId ?: "",
                sceneId = item.bookSource?.sceneId ?: "",
                expId = item.bookSource?.expId ?: "",
                strategyId = item.bookSource?.strategyId ?: "",
                strategyName = item.bookSource?.strategyName ?: "",
                cornerType = item.corner?.cornerTypeStr ?: "",
                cornerName = item.corner?.name ?: "",
                serialPosition = item.contentPos,
                categoryName = "discover_"+inflater.channelId+"_"+id,
                locationName = "首页发现_" + inflater.channelName + "_" + holder.title

            )
        }
    }

    /**
     * The holder owns the inner adapter and list for its whole life; the three fields below are
     * rewritten on each bindColumn and read by logExposure.
     */
    class ViewHolder(itemView: View , storeListener: ItemClickListener) : RecyclerView.ViewHolder(itemView) {
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = StoreRankAdapter(storeListener)
        var columnId: String = ""
        var title: String? = ""
        var columnHash: Int = 0


        init {
            recyclerView.layoutManager = LinearLayoutManager(itemView.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            recyclerView.adapter = adapter

        }

        fun bindColumn(
            item: Column,
            channelId: String,
            channelName: String,
            channelType: String,
            channelPos: String
        ) {

            columnId = item.columnId.toString()
            title = item.title
            columnHash = item.hashCode()
            adapter.setChannelInfo(
                channelId,
                channelName,
                channelType,
                channelPos,
                item.title ?: "",
                item.columnPos
            )
            // The height is reset on each bind because recycled holders would otherwise keep the
            // 222dp height set for an earlier column.
            recyclerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Each book name is measured at 13dp text in a 136dp width, limited to 2 lines; the
            // first name that fills two lines fixes the height at 222dp and stops the loop, so one
            // long title is enough to change the whole row.
            for (book in item.bookList) {
                val lines = TextViewUtils.measureLineCount(
                    itemView.context, book.bookName ?: "", dipIntToPx(13), dipIntToPx(136), 0, 2
                )
                if (lines == 2) {
                    recyclerView.layoutParams.height = dipIntToPx(222)
                    break
                }
            }
            adapter.setData(item.bookList, true)
            // Scrolling back to the start and running the clear callback keep a recycled holder
            // from showing or counting the previous column's scroll offset and exposures.
            recyclerView.scrollToPosition(0)
            recyclerView.getClearCallback()?.invoke()
        }
    }
}
