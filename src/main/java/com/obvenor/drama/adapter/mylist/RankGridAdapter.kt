/*
 * Shows ranked books as fixed-width grid cells, each with a position badge, title, optional hot
 * label, rounded cover and at most one tag chosen to fit. The adapter keeps its own list, replaced
 * wholesale by updateList. The view holder reads that same list in trackExposure, indexing it by
 * bindingAdapterPosition. Each bind stores the item and position in the holder and logs an
 * exposure. A debounced click on the cell then logs a click with the stored position and opens the
 * book through JumpUtils, casting the view's context to Activity.
 */
package com.obvenor.drama.adapter.mylist

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import listener.ItemClickListener
import app.transform.ImageLoader
import app.util3.ScreenUtils as ScreenUtil
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import android.text.TextUtils.isEmpty as isTextEmpty
import app.util3.setStringIfNotEmpty
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.RankItem
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener as setDebouncedClick
import java.util.Locale

class RankGridAdapter(private val context: Context, private val itemClickListener: ItemClickListener?) :
    RecyclerView.Adapter<RankGridAdapter.RankGridViewHolder>() {

    /**
     * Holds copies of the elements from the last updateList call, so later edits to the caller's
     * list do not show until the next update.
     */
    private val items = mutableListOf<RankItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankGridViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_rank_grid, parent, false)

        // 计算item宽度（3列布局，考虑间距）
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // The cast above needs the inflated root to carry MarginLayoutParams, or it throws
        // ClassCastException.
        val padding =  8.dipIntToPx() * 2
        val padding16 =  16.dipIntToPx()
        // Dividing by 3.1 rather than 3 makes each cell a bit narrower than a third. For example,
        // at 1080px and density 3: (1080 - 96 - 48) / 3.1 = 301.9, truncated to 301px.
        val itemWidth = (ScreenUtil.getRealWidth() - (padding16 * 2) - padding)/ 3.1
        layoutParams.width = itemWidth.toDouble().toInt()

        return RankGridViewHolder(view)
    }

    override fun onBindViewHolder(holder: RankGridViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Replaces the whole list and rebinds every visible cell; an empty list clears the grid.
     */
    fun updateList(rankList: List<RankItem>) {
        items.clear()
        items.addAll(rankList)
        notifyDataSetChanged()
    }

    /**
     * Inner so that trackExposure can read the adapter's items.
     */
    inner class RankGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView? = itemView.findViewById(R.id.cover_iv)
        /**
         * title and index are non-null types, so the layout must contain name_tv and index_tv, or
         * construction fails; the nullable views may be absent.
         */
        val title: TextView = itemView.findViewById(R.id.name_tv)
        val tag: TextView? = itemView.findViewById(R.id.tag_tv)
        private val index: TextView = itemView.findViewById(R.id.index_tv)
        private val hostTv: TextView? = itemView.findViewById(R.id.hostTv)
        private val hotIv: ImageView? = itemView.findViewById(R.id.hotIv)

        /**
         * Written by bind and read by the click handler, so a click reports the item and 0-based
         * position from the latest bind.
         */
        private var currentItem: RankItem? = null
        private var currentPosition: Int? = 0

        init {
            itemView.setDebouncedClick {
                // Before the first bind currentItem is null and a click does nothing.
                currentItem?.let { item ->
                    SensorLog.lazyInstance.logBookClick(
                        "index_collection", "", item.bookId, item.bookName, "", false, true, "",
                        tab_location1 = "sc",
                        tab_name1 = "收藏",
                        openSource = "rank",
                        openSourceName = "排行榜",
                        page_location3 = currentPosition,
                    )
                    // Position goes as a string, so the third cell sends "2".
                    JumpUtils.openBook(
                        itemView.context as Activity, item.bookId, "index_collection",
                        "", "sc", "收藏", "sc",
                        "收藏", 0, "rank", "排行榜", "1",
                        currentPosition.toString(),"sc_sc_rank", "收藏_排行榜", "",
                        "", ""
                    )
                }
            }
        }

        /**
         * Sets the stored item and position before trackExposure and the view updates, so a click
         * right after binding already sees them.
         */
        fun bind(rankItem: RankItem, position: Int) {
            currentItem = rankItem
            currentPosition = position
            trackExposure()

            // 设置序号
            index.text = "${position + 1}"
            // Right-to-left default locales get mirrored badge backgrounds.
            val rtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL
            // The first three positions each have their own background, and all later positions
            // share the fourth; position 5 shows "6" on the _4 background.
            val indexBgRes = if (position == 0) {
                if (rtl) R.drawable.shape_rank_grid_index_bg_rtl_1 else R.drawable.shape_rank_grid_index_bg_1
            } else if (position == 1) {
                if (rtl) R.drawable.shape_rank_grid_index_bg_rtl_2 else R.drawable.shape_rank_grid_index_bg_2
            } else if (position == 2) {
                if (rtl) R.drawable.shape_rank_grid_index_bg_rtl_3 else R.drawable.shape_rank_grid_index_bg_3
            } else {
                if (rtl) R.drawable.shape_rank_grid_index_bg_rtl_4 else R.drawable.shape_rank_grid_index_bg_4
            }
            index.setBackgroundResource(indexBgRes)
            // A null name is passed on as an empty string.
            title.setStringIfNotEmpty(rankItem.bookName ?: "")

            // The hot label and icon show only when hotCode is non-null and non-empty. Otherwise
            // both are set to GONE, because recycled holders keep the visibility left by their
            // previous item.
            if (!isTextEmpty(rankItem.rankVo?.hotCode)) {
                hostTv?.visibility = View.VISIBLE
                hotIv?.visibility = View.VISIBLE
                hostTv.setStringIfNotEmpty(rankItem.rankVo?.hotCode)
            } else {
                hostTv?.visibility = View.GONE
                hotIv?.visibility = View.GONE
            }


            // The same theme-dependent drawable serves as both placeholder and error image.
            val errorResId = if (ThemeHelper.isDarkMode()) {
                R.drawable.ic_book_cover_night
            } else {
                R.drawable.ic_book_cover_day
            }
            // 加载封面图片
            cover?.let {
                ImageLoader.load(
                    it,
                    rankItem.coverWap,
                    radius = 7.dipIntToPx(),
                    placeholder = errorResId,
                    error = errorResId
                )
            }

            val tagList = rankItem.tags
            // When tags exist but the layout has no cover view, bind returns before touching the
            // tag view.
            if (tagList.isNullOrEmpty()) {
                // tags 为空时隐藏标签
                tag?.visibility = View.GONE
            } else {
                // tags 不为空时选取宽度合适的标签
                if (cover == null) return

                // Width budget for one tag: 136dp less the tag's end padding, e.g. 408 - 24 =
                // 384px at density 3.
                val width = 136.dipIntToPx() - (tag?.paddingEnd ?: 0)
                // Uses the tag view's text size, so the measured widths match that view's font
                // size.
                val paint = Paint().apply {
                    textSize = tag?.textSize ?: 0f
                }
                var displayTag: String? = null
                // Picks the first tag in list order that fits, not the longest. For ["a very long
                // label…", "Romance"], the first is skipped if wider than the budget and "Romance"
                // is shown.
                for (candidate in tagList) {
                    val textWidth = paint.measureText(candidate)
                    if (textWidth <= width) {
                        displayTag = candidate
                        break
                    }
                }
                tag?.text = displayTag ?: ""
                // If no tag fits, the text is empty and the tag is hidden.
                if (tag?.text.isNullOrEmpty()) {
                    tag?.visibility = View.GONE
                } else {
                    tag?.visibility = View.VISIBLE
                }
            }

        }

        /**
         * Runs on every bind, so recycling a cell while scrolling logs it again. The position
         * comes from bindingAdapterPosition instead of the bind argument, and it is sent as both
         * book_index and page_location3.
         */
        private fun trackExposure() {
            // 从列表中获取当前 item
            val clickItem = items[bindingAdapterPosition]
            val item = items[bindingAdapterPosition]
            item?.let {
                SensorLog.lazyInstance.logEventFull(
                    "index_collection", "", it.bookId ?: "", it.bookName ?: "", "", "", "", false, true, "", 0, true,
                    "sc", "收藏", "sc", "收藏",
                    recom_item = "rank",
                    recom_item_name = "排行榜",
                    page_location1 = 1,
                    activity_from = "sc_sc_rank",
                    activity_from_name = "收藏_排行榜",
                    origin_book_id = it.bookId ?: "",
                    origin_book_name = it.bookName ?: "",
                    book_index = bindingAdapterPosition,
                    chapter_id = "",
                    chapter_name = "",
                    tag_id = "",
                    tag_name = "",
                    extra_info = "",
                    element_id = "",
                    element_name = "",
                    page_location3 = bindingAdapterPosition
                )
            }
        }
    }
}
