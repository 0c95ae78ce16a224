package com.obvenor.drama.view.albumdetail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lib.data.AlbumToDetailTagData
import com.lib.data.ChannelBuilder
import com.lib.data.ChapterInfo
import com.lib.data.StoreItem
import com.obvenor.drama.adapter.albumdetail.AlbumIntroductionAdapter
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog
import com.obvenor.drama.dialog.albumdetail.CustomBottomSheetBehavior
import com.obvenor.drama.view.albumdetail.level.AlbumLevelType
import listener.ItemClickListener

/**
 * Page 0 of the album detail sheet: the introduction (text, rating levels, hint, tags), then the
 * recommended books three to a row. A tap on a book goes to the sheet's listener; while the list
 * scrolls the sheet's behavior learns whether it is at its top.
 */
@SuppressLint("ViewConstructor")
class AlbumIntroductionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val listener: AlbumDetailDialog.Listener? = null
) : FrameLayout(context, attrs) {

    private val recyclerView = RecyclerView(context)
    private var behavior: CustomBottomSheetBehavior<*>? = null

    private val itemClickListener = object : ItemClickListener {
        override fun onItemClick(book: StoreItem, contentPos: String) {
            listener?.onRecommendClick(contentPos.toIntOrNull() ?: 0, book)
        }

        override fun onItemClick(
            column: String, book: StoreItem, channelId: String, channelName: String, channelType: String,
            columnId: String, columnName: String, columnPos: String, contentPos: String
        ) {
            listener?.onRecommendClick(contentPos.toIntOrNull() ?: 0, book)
        }

        // The recommended books have no reserve button, no column title and no banner.
        override fun onReserveClick(book: StoreItem, isReserve: Boolean?) {}
        override fun onTitleRefreshClick(index: Int?) {}
        override fun getNewTheaterChannelBuilder(): ChannelBuilder? = null
        override fun onBackgroundColorChanged(color: Int) {}
        override fun isRefresh(): Boolean = false
        override fun setRefresh(isRefresh: Boolean) {}
    }

    private val adapter = AlbumIntroductionAdapter(itemClickListener)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val layoutManager = GridLayoutManager(context, 3)
        // The introduction (0) and the title (1) take a whole row; the books share it by three.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (adapter.getItemViewType(position) == 2) 1 else 3
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                behavior?.setScrollAtTop(0, !recyclerView.canScrollVertically(-1))
            }
        })
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** The sheet is fully open. */
    fun isExpanded(): Boolean = behavior?.state == BottomSheetBehavior.STATE_EXPANDED

    fun bindData(
        title: String,
        introduction: String,
        connectKey: String,
        tags: List<String>,
        recommendList: List<StoreItem>,
        bottomSheetBehavior: CustomBottomSheetBehavior<*>?,
        chapterInfo: ChapterInfo?,
        tagData: AlbumToDetailTagData?,
        levelTypes: List<AlbumLevelType>?,
        extra: String?
    ) {
        behavior = bottomSheetBehavior
        adapter.setData(recommendList, introduction, connectKey, tags, true, chapterInfo, tagData, levelTypes, extra)
    }

    /** The row is recycled: it lets go of the sheet. */
    fun release() {
        behavior = null
    }
}
