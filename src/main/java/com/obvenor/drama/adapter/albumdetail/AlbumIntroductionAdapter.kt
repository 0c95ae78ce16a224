/*
 * Drives the album introduction list. Position 0 is a header with the introduction and the
 * chapter, tag, level and extra data, position 1 is a title row, and each later position shows one
 * StoreItem in a grid view sized to a third of the usable screen width. setData stores the header
 * values, replaces or appends the items, and then refreshes the whole list. With no items only the
 * header row is shown. Stable ids keep each grid row tied to its item across refreshes.
 */
package com.obvenor.drama.adapter.albumdetail

import app.util3.ScreenUtils
import app.util3.dipIntToPx
import app.util3.isIntegerString

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lib.data.AlbumToDetailTagData
import com.lib.data.ChapterInfo
import com.lib.data.StoreItem
import com.obvenor.drama.view.albumdetail.AlbumIntroductionHeaderView
import com.obvenor.drama.view.albumdetail.AlbumRecommendTitleView
import com.obvenor.drama.view.albumdetail.level.AlbumLevelType
import com.obvenor.drama.view.store.StoreItemGridNewView as StoreSmallGridNewView

import listener.ItemClickListener

class AlbumIntroductionAdapter(private val listener: ItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    // 定义items列表和相关变量
    var chapterInfo: ChapterInfo? = null
    var tagData: AlbumToDetailTagData? = null
    var levelTypes: List<AlbumLevelType>? = null
    var extra: String? = null
    var introduction = ""//简介
    var sourceId = ""
    var connectKey = "" //连接
    var tags: List<String> = ArrayList() //标签数据
    var sourceTag = ""
    var sourceName = ""
    var style //对应样式来源
            = 1
    var label = "" // 分组标签
    private var items: MutableList<StoreItem> = ArrayList()
    /**
     * Splits the real screen width, less dipIntToPx(48), into three columns. For a width of 1080
     * where dipIntToPx(48) gives 144, each item is (1080 - 144) / 3 = 312 wide.
     */
    private val itemWidth: Int = (ScreenUtils.getRealWidth() - dipIntToPx(48)) / 3
    /**
     * Height is the width divided by 0.75, so a width of 312 gives a height of 416.
     */
    private val itemHeight: Int = (itemWidth / 0.75).toInt()

    init {
        // 启用稳定ID
        setHasStableIds(true)
    }


    /**
     * The count is the header, plus the title, plus one row per item, so 5 items give 7 rows. With
     * no items the title row is dropped and only the header remains.
     */
    override fun getItemCount(): Int {
        return if (items.size > 0) {
            items.size + 2
        } else 1
    }

    /**
     * A numeric bookId becomes the id. Any other bookId falls back to the item's hash code.
     * The header row gets -1 and the title row gets -2.
     */
    override fun getItemId(position: Int): Long {
       // Positions 0 and 1 give a negative index and fall through to the else branch.
       val index = position - 2
       return if (index >= 0 && items.size > index) {
            val bookId = items[index].bookId
            val id =
                if (bookId != null && bookId.isIntegerString()) {
                    items[index].bookId!!.toLong()
                } else items[index].hashCode().toLong()
            id
        } else {
            -1L - position
        }

    }


    /**
     * Type 0 is the header, type 1 the title, and type 2 a grid item. The title type is used only
     * when items exist, and otherwise getItemCount limits the list to position 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else if (items.size > 0 && position == 1) {
            1
        } else 2
    }

    fun setData(
        data: List<StoreItem>,
        introduction: String,
        connectKey: String,
        tags: List<String>,
        cleanData: Boolean,
        chapterInfo: ChapterInfo?,
        tagData: AlbumToDetailTagData?,
        level:List<AlbumLevelType>?,
        extra:String?,
    ) {
        this.introduction = introduction
        this.connectKey = connectKey
        this.tags = tags
        this.chapterInfo = chapterInfo
        this.tagData = tagData
        this.levelTypes = level
        this.extra = extra
        // When cleanData is false, the new data is appended after the existing items, so later
        // loads extend the list.
        if (cleanData) {
            items.clear()
        }
        items.addAll(data)
        // Rebinds every row, since the header values may change along with the items.
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it are not reported to the
     * RecyclerView until the next notify.
     */
    fun getItems(): MutableList<StoreItem> {
        return items
    }


    class IntroductionHeaderHolder(val headerView: AlbumIntroductionHeaderView) : RecyclerView.ViewHolder(headerView) {
        fun bind(introduction: String,
                 chapterInfo: ChapterInfo?,
                 tagData: AlbumToDetailTagData?,
                 level:List<AlbumLevelType>?,
                 extra:String?) {
            headerView.bindData(introduction, chapterInfo,tagData,level,extra,)
        }
    }


    class RecommendTitleHolder(val titleView: AlbumRecommendTitleView) : RecyclerView.ViewHolder(titleView)


    class SmallGridViewNewHolder(val gridView: StoreSmallGridNewView) : RecyclerView.ViewHolder(gridView) {
        fun bind(item: StoreItem, position: Int) {
            // Shifts the adapter position by 2, so the grid view gets the item's zero-based index
            // within items.
            gridView.bindItem(item, position - 2)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IntroductionHeaderHolder) {
            // Bind your header data
            holder.bind(introduction,
                chapterInfo, tagData, levelTypes, extra)
        } else if (holder is SmallGridViewNewHolder) {
            // Bind your small grid view data
            holder.bind(items[position - 2], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Type 1 builds the title row, type 2 a grid view, and any other type the header.
        holder = if (viewType != 1) {
            if (viewType != 2) {
                val headerView = AlbumIntroductionHeaderView(parent.context)
                IntroductionHeaderHolder(headerView)
            } else {
                // sourceTag, sourceName, sourceId, style and label are read only when a grid view
                // is created. Changing them later does not reach grid views that already exist.
                val smallGridView = StoreSmallGridNewView(
                    parent.context,
                    sourceTag,
                    sourceName,
                    sourceId,
                    "rec",
                    "推荐列表",
                    "",
                    itemWidth,
                    itemHeight,
                    style,
                    label, listener
                )
                SmallGridViewNewHolder(smallGridView)
            }
        } else {
            val titleView = AlbumRecommendTitleView(parent.context)
            RecommendTitleHolder(titleView)
        }
        return holder
    }
}
