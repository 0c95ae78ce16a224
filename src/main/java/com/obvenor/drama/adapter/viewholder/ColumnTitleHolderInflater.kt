/*
 * Builds and binds the section title row of a store list, showing a title, subtitle and rank icon
 * depending on the item's style and column position, and setting the container's margins to match.
 * Each ViewHolder keeps its bound StoreColumnTitle in item. The click handler installed once in
 * init reads that field, so a click always acts on whatever the holder was last bound to.
 * onBindViewHolder first hides all three views, then turns some back on, either directly or
 * through bindTitles. The chosen visibility then decides the margins. When the row is attached,
 * onViewAttachedToWindow stretches it across every column of a staggered grid.
 */
package com.obvenor.drama.adapter.viewholder

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.util3.TextViewUtils
import app.util3.dipIntToPx
import com.lib.data.StoreColumnTitle
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import binder.BaseHolderInflater

class ColumnTitleHolderInflater : BaseHolderInflater<StoreColumnTitle, ColumnTitleHolderInflater.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val subTitleView: TextView = itemView.findViewById(R.id.subTitle)
        val iconView: AppCompatImageView = itemView.findViewById(R.id.more_jump_rank)
        val container: RelativeLayout = itemView.findViewById(R.id.rel_title_layout)
        /**
         * Last item bound to this holder. It is null until the first bind, and a click before then
         * does nothing.
         */
        var item: StoreColumnTitle? = null
        companion object {
            /**
             * Acts only when item is set, its style is RANKING_LIST and rankVo.rankType is
             * non-null. The later !! accesses on item and rankVo depend on those checks. The
             * view's context must be an Activity, or the cast before openRank throws.
             */
            fun handleRankClick(holder: ViewHolder, itemView: View) {
                holder.item?.let { item ->
                    if (item.style == "RANKING_LIST") {
                        holder.item?.rankVo?.rankType?.let { rankType ->
                            //跳转 Rank list
                            SensorLog.getInstance().logEvent(
                                "index_discover",
                                itemType = "rank",
                                itemName = holder.item!!.rankVo!!.rankButtonName,
                                popularListId = "" + holder.item!!.channelId,
                                popularListName = holder.item!!.channelName,
                                rankListId = holder.item!!.rankVo!!.rankId,
                                rankListName = holder.item!!.title
                            )
                            JumpUtils.openRank(itemView.context as Activity, rankType)
                        }
                    }
                }
            }
        }

        /**
         * Both calls run once per holder, not on every bind. The listener looks up item at click
         * time, so it stays correct after the holder is recycled.
         */
        init {
            TextViewUtils.applyOutlineStyle(titleView)
            container.setThrottledClickListener { handleRankClick(this, itemView) }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val itemView = inflater.inflate(R.layout.store_column_title, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: StoreColumnTitle) {
        holder.item = item
        // Holders are reused, so all three views are reset to GONE first. Otherwise a title or
        // subtitle left visible by an earlier item would stay on screen.
        holder.titleView.visibility = View.GONE
        holder.subTitleView.visibility = View.GONE
        holder.iconView.visibility = View.GONE
        if (item.style == "RANKING_LIST") {
            holder.iconView.visibility = View.VISIBLE
        } else {
            holder.iconView.visibility = View.GONE
        }

        // In the first column, only WATCH_HISTORY and RANKING_LIST show a title: 8 dp top and 16
        // dp bottom margin. Any other style keeps everything hidden, with 8 dp top and 0 bottom.
        if (item.columnPos == 0) {
            if ("WATCH_HISTORY" != item.style &&  "RANKING_LIST" != item.style) {
                (holder.container.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = 8.dipIntToPx()
                    bottomMargin = 0
                }
            } else {
                (holder.container.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = 8.dipIntToPx()
                    bottomMargin = 16.dipIntToPx()
                }
                // 显示标题
                holder.titleView.text = item.title
                holder.titleView.visibility = View.VISIBLE

                // 检查子标题是否需要显示
                if (!item.subTitle.isNullOrEmpty()) {
                    TextViewUtils.setStringIfNotEmpty(holder.subTitleView, item.subTitle)
                    holder.subTitleView.visibility = View.VISIBLE
                }
            }
        } else {
            // Decides whether bindTitles runs. Example: ALGORITHM_STYLE with a banner at columnPos
            // 1 fails "> 1" and "!= 1", so the title stays hidden. At columnPos 2 with a banner it
            // is shown. GRID shows titles only when not isAlgorithmStyleNearRecommend. Every other
            // style always calls bindTitles.
            if (item.style == "ALGORITHM_STYLE") {
                if (item.isHasBanner && item.columnPos > 1) {
                    bindTitles(
                        holder,
                        item
                    )
                } else if (item.isAlgorithmStyleNearRecommend && item.columnPos != 1) {
                    bindTitles(
                        holder,
                        item
                    )
                }
            } else if (item.style == "GRID") {
                if (!item.isAlgorithmStyleNearRecommend) {
                    bindTitles(
                        holder,
                        item
                    )
                }
            } else {
                bindTitles(
                    holder,
                    item
                )
            }

            // 处理没有标题的情况
            if (holder.titleView.visibility == View.GONE &&
                holder.subTitleView.visibility == View.GONE
            ) {
                (holder.container.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    // Reached when bindTitles showed nothing, for example because the title was
                    // empty. The row keeps only a 16 dp gap above it.
                    topMargin = 16.dipIntToPx()
                    bottomMargin = 0
                }
            } else {
                // A visible title in column 1 with a banner gets 16 dp top, and 10 dp bottom for
                // RESERVE_BOOK or 16 dp bottom otherwise. Every other visible title gets 28 dp top
                // and 16 dp bottom.
                if (item.isHasBanner && item.columnPos == 1) {
                    if (item.style == "RESERVE_BOOK") {
                        (holder.container.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            topMargin = 16.dipIntToPx()
                            bottomMargin = 10.dipIntToPx()
                        }
                    }else{
                        (holder.container.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            topMargin = 16.dipIntToPx()
                            bottomMargin = 16.dipIntToPx()
                        }
                    }
                } else {
                    (holder.container.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = 28.dipIntToPx()
                        bottomMargin = 16.dipIntToPx()
                    }
                }

            }
        }
    }

    /**
     * 绑定标题数据
     */
    private fun bindTitles(
        holder: ViewHolder, title: StoreColumnTitle
    ) {
        // An empty title returns without touching any view, so both stay GONE from the reset in
        // onBindViewHolder. ALGORITHM_STYLE and GRID never show the subtitle. Other styles show it
        // only when it is non-empty.
        if (!TextUtils.isEmpty(title.title)) {
            holder.titleView.text = title.title
            holder.titleView.visibility = View.VISIBLE
            when (title.style) {
                "ALGORITHM_STYLE", "GRID" -> {
                }

                else -> {
                    holder.subTitleView.let {
                        if (TextUtils.isEmpty(title.subTitle)) {
                            it.visibility = View.GONE
                        } else {
                            TextViewUtils.setStringIfNotEmpty(it, title.subTitle)
                            it.visibility = View.VISIBLE
                        }
                    }
                }
            }

        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            // Only applies under a StaggeredGridLayoutManager. There the title row spans all
            // columns instead of sitting in one.
            lp.isFullSpan = true
        }
    }
}
