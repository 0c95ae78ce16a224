package com.obvenor.drama.view.albumdetail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dimen.DimenUtils
import app.util3.ScreenUtils
import com.lib.data.Chapter
import com.lib.data.MembershipUiTestInfo
import com.mbridge.msdk.dycreator.bridge.eoqs.ScoPsjl
import com.obvenor.drama.adapter.SelectAlbumAdapter
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog
import com.obvenor.drama.dialog.albumdetail.CustomBottomSheetBehavior

/**
 * Page 1 of the album detail sheet: the episodes in a grid of six columns, thirty to a tab
 * ("1-30", "31-60", ...), the playing one highlighted. A tap on an episode goes to the sheet's
 * listener (through SelectAlbumView); a tab scrolls the grid to its first episode, and scrolling
 * moves the selected tab along. The grid shows at most five rows at a time.
 */
@SuppressLint("ViewConstructor")
class AlbumSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val listener: AlbumDetailDialog.Listener? = null
) : LinearLayout(context, attrs), AlbumDetailSelectTabLayout.TabClickListener {

    private val pageSize = 30
    private val columns = 6
    private val tabLayout = AlbumDetailSelectTabLayout(context)
    private val grid = RecyclerView(context)
    private val gridManager = GridLayoutManager(context, columns)
    private val gap = DimenUtils.toPx(context, 8)
    // Six cells and six gaps fit the width left by the 12dp side margins.
    private val itemSize = (ScreenUtils.getRealWidth() - DimenUtils.toPx(context, 12) * 2 - gap * columns) / columns
    private val adapter = SelectAlbumAdapter(context, itemSize, null, listener)
    private var chapters: List<Chapter> = emptyList()
    private var behavior: CustomBottomSheetBehavior<*>? = null
    private var selectedPage = 0

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tabLayout.setTabClickListener(this)
        grid.layoutManager = gridManager
        grid.adapter = adapter
        grid.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val page = (if (recyclerView.canScrollVertically(1)) gridManager.findFirstVisibleItemPosition()
                    else gridManager.findLastVisibleItemPosition()) / pageSize
                if (dy != 0 && page >= 0 && page != selectedPage) {
                    selectedPage = page
                    tabLayout.selectTab(tabLayout.getTabAt(page))
                }
                behavior?.setScrollAtTop(1, isAtTop())
            }
        })
        addView(tabLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val margin = DimenUtils.toPx(context, 12)
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(margin, gap, margin, 0)
        })
    }

    fun bindData(
        currentChapterId: String,
        chapterList: List<Chapter>,
        bottomSheetBehavior: CustomBottomSheetBehavior<*>?,
        membershipInfo: MembershipUiTestInfo?
    ) {
        behavior = bottomSheetBehavior
        chapters = chapterList
        chapters.forEach { it.lockUi = membershipInfo?.lockUi }
        val pageCount = (chapters.size + pageSize - 1) / pageSize
        val titles = (0 until pageCount).map { page ->
            val first = page * pageSize + 1
            val last = minOf((page + 1) * pageSize, chapters.size)
            if (first == last) first.toString() else "$first" + ScoPsjl.toxfEFSZG + "$last"
        }
        tabLayout.setTabs(titles)
        val rows = minOf((chapters.size + columns - 1) / columns, 5)
        grid.layoutParams = grid.layoutParams.apply { height = rows * (itemSize + gap) }
        adapter.setChapters(chapters, currentChapterId, true)
        scrollToChapter(currentChapterId, -1)
    }

    override fun onTabClick(position: Int) {
        selectedPage = position
        tabLayout.selectTab(tabLayout.getTabAt(position))
        gridManager.scrollToPositionWithOffset(position * pageSize, 0)
    }

    /** Highlights [chapterId] as the playing episode and brings it into view. */
    fun selectChapter(chapterId: String, position: Int) {
        adapter.setChapters(chapters, chapterId, true)
        scrollToChapter(chapterId, position)
    }

    /** Back to the first tab, scrolled to the top. */
    fun reset() {
        selectedPage = 0
        tabLayout.selectTab(tabLayout.getTabAt(0))
        gridManager.scrollToPositionWithOffset(0, 0)
    }

    fun isAtTop(): Boolean = !grid.canScrollVertically(-1)

    /** Scrolls the grid to the row of [chapterId] (else to [position] when it is in range). */
    fun scrollToChapter(chapterId: String, position: Int) {
        var index = chapters.indexOfFirst { it.chapterId == chapterId }
        if (index < 0) index = position
        if (index !in chapters.indices) return
        selectedPage = index / pageSize
        tabLayout.selectTab(tabLayout.getTabAt(selectedPage))
        gridManager.scrollToPositionWithOffset(index - index % columns, 0)
    }
}
