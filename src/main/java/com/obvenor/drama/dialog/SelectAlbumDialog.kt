/*
 * Shows a bottom-anchored dialog that lists a book's video chapters in a six-column grid, split
 * into tabs of thirty chapters each. initViews works out cell, row and page heights from the
 * screen width. showChapters filters and pads the chapter list, fills the badge, the count text
 * and the tab titles, then hands the list to the adapter and scrolls to the current chapter. Tab
 * clicks and grid scrolling stay in step through scrollOffset, a running total of vertical scroll
 * that both scroll paths subtract from their target. initViews must run before showChapters or any
 * scroll, because the grid height and the page index are computed from its sizes.
 */
package com.obvenor.drama.dialog

import billing.SkuLocalCurrency
import discount.DiscountBadge
import app.util3.TextViewUtils
import app.util3.ScreenUtils
import app.util3.ThemeHelper
import app.util3.dpToPx
import util.dpToPx
import app.dimen.DimenUtils.toPx
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.Chapter
import com.lib.data.Corner
import com.lib.data.MembershipUiTestInfo
import com.lib.data.isVideoChapter
import com.lib.data.membership.MemberAdSpaceScene
import com.lib.data.membership.MembershipChannel
import com.mbridge.msdk.dycreator.bridge.eoqs.ScoPsjl
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.adapter.SelectAlbumAdapter
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.membership.MembershipManager
import com.obvenor.drama.view.SelectAlbumTabLayout
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.view.membership.MemberAdSpaceChapterListView
import app.base.BaseDialog
import java.util.Locale

/**
 * Tab taps come back through onTabClick, chapter taps go to the listener handed to the adapter,
 * and skuLocalCurrency is used only for the member ad badge.
 */
class SelectAlbumDialog(context: Context, private val listener: SelectAlbumView.ChapterListener, private val skuLocalCurrency: SkuLocalCurrency) :
    BaseDialog(context, R.style.SelectAlbumDialog),
    SelectAlbumTabLayout.TabClickListener {
    private var backgroundLayout: ConstraintLayout? = null
    private var contentLayout: ConstraintLayout? = null
    private var closeButton: ImageView? = null
    private var bookNameView: TextView? = null
    private var cornerBadge: TextView? = null
    private var countText: TextView? = null
    private var tabLayout: SelectAlbumTabLayout? = null
    private var chapterGrid: RecyclerView? = null
    private var adapter: SelectAlbumAdapter? = null
    private var memberAdListView: MemberAdSpaceChapterListView? = null
    /**
     * Zero-based tab index; it is kept between showChapters calls, so showing the dialog again
     * reselects the last page.
     */
    private var selectedPage = 0
    /**
     * Grid's vertical scroll position in px, built only by adding each dy that onScrolled reports.
     */
    private var scrollOffset = 0
    /**
     * Thirty is five rows of six cells, which matches the five-row grid cap and pageScrollHeight.
     */
    private val pageSize = 30
    private var itemSize = 0
    private var pageScrollHeight = 0
    /**
     * Height of one row plus its gap; scrollToChapter scrolls in steps of this size.
     */
    private var scrollOffsetStep = 0
    /**
     * Holds only video chapters, plus any blank Chapter() padding that showChapters appends.
     */
    private var chapters: MutableList<Chapter> = mutableListOf()

    override fun onPreInit() = Unit

    init {
        setContentView(R.layout.dialog_select_album)
        window?.setWindowAnimations(R.style.SelectAlbumDialogBottom)
    }

    override fun initViews() {
        backgroundLayout = findViewById(R.id.sa_layout_background)
        contentLayout = findViewById(R.id.sa_layout_content)
        closeButton = findViewById(R.id.sa_iv_close)
        bookNameView = findViewById(R.id.sa_tv_book)
        cornerBadge = findViewById(R.id.sa_tv_select_album_corner)
        countText = findViewById(R.id.sa_tv_count)
        tabLayout = findViewById(R.id.sa_layout_tab)
        tabLayout?.setTabClickListener(this)
        chapterGrid = findViewById(R.id.sa_grid)
        memberAdListView = findViewById(R.id.sa_member_ad_space)
        TextViewUtils.applyOutlineStyle(bookNameView)
        val gridManager = GridLayoutManager(context, 6)
        chapterGrid?.setLayoutManager(gridManager)
        val context = context
        // On a 1080px screen at 3x density, 1080 - 2*36 - 6*24 = 864 px are left for cells, so
        // itemSize is 144.
        val horizontalGap = (ScreenUtils.getRealWidth() - (toPx(context, 12) * 2)) - (toPx(context, 8) * 6)
        itemSize = horizontalGap / 6
        val gapHeight = toPx(context, 8)
        scrollOffsetStep = itemSize + gapHeight
        // One page is five rows, so with 168px rows a tab jump moves 840px.
        pageScrollHeight = scrollOffsetStep * 5
        adapter = SelectAlbumAdapter(context, itemSize, listener)
        chapterGrid?.adapter = adapter
    }

    override fun onTabClick(position: Int) {
        selectedPage = position
        tabLayout?.selectTab(tabLayout?.getTabAt(selectedPage))
        // The target is the top of the chosen page less the current offset; tab 2 with an 840px
        // page and an offset of 300 scrolls by 1380.
        chapterGrid?.scrollBy(0, selectedPage * pageScrollHeight - scrollOffset)
    }

    override fun setupWindow() {
        window?.setGravity(Gravity.BOTTOM)
        val display = window?.windowManager?.defaultDisplay
        val params = window?.getAttributes()
        if (params != null && display != null) {
            // Stretches the dialog to the full display width so the cell sizes from initViews fit.
            params.width = display.width
        }
        window?.setAttributes(params)
    }

    override fun bindListeners() {
        backgroundLayout?.setOnClickListener { this.onBackgroundClick(it) }
        contentLayout?.setOnClickListener { this.onContentClick(it) }
        closeButton?.setOnClickListener { this.onCloseClick(it) }
        chapterGrid?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollOffset += dy
                // Integer division gives the page whose top has been passed; an offset of 900 with
                // 840px pages gives page 1, so the tab follows manual scrolling.
                val updatedPage = scrollOffset / pageScrollHeight
                if (selectedPage != updatedPage) {
                    selectedPage = updatedPage
                    tabLayout?.selectTab(tabLayout?.getTabAt(selectedPage))
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) = Unit
        })
        memberAdListView?.setOnMemberAdSpaceClick { openMemberAd() }
    }

    private fun onBackgroundClick(v: View?) {
        if (isShowing) {
            dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    // Consumes clicks on the content so they don't reach the background
    private fun onContentClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onCloseClick(v: View?) {
        if (isShowing) {
            dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun openMemberAd() {
        // Without an owner activity the click is neither logged nor opened.
        val activity = ownerActivity ?: return
        SensorLog.getInstance().membershipMarketingClick("剧集列表页")
        JumpUtils.openMembership(activity, MembershipChannel.ChapterListMemAd.ordinal)
    }

    private fun trackPageView() {
        SensorLog.getInstance().trackMembershipStage("剧集列表页")
    }

    fun showMemberAdSpace() {
        val adView = memberAdListView ?: return
        // The scene's membership data and the local currency are passed to DiscountBadge; the
        // first callback writes the text into the ad view, the second records a page view.
        DiscountBadge.bindDiscountText(
            adView,
            MembershipManager.getInstance().forScene(MemberAdSpaceScene.MemAdSpaceChapterList),
            skuLocalCurrency,
            { adView.setText(it) },
            { trackPageView() }
        )
    }

    fun setPlayingChapter(chapterId: String, switchState: Int) {
        adapter?.unlockAndSelectChapter(chapterId, switchState)
    }

    fun updateChapterState(chapterId: String, switchState: Int) {
        // Empty ids are ignored before they reach the adapter.
        if (TextUtils.isEmpty(chapterId)) return
        adapter?.clearCharge(chapterId, switchState)
    }

    fun showChapters(currentChapterId: String, bookName: String, data: List<Chapter>, corner: Corner?, languageType: Int, info: MembershipUiTestInfo?) {
        // The list is reused, so it is cleared first or repeated calls would stack chapters.
        chapters.clear()
        for (chapter in data) {
            if (chapter.isVideoChapter()) {
                // With no test info, lockUi is set to null on each kept chapter.
                chapter.lockUi = info?.lockUi
                chapters.add(chapter)
            }
        }

        TextViewUtils.setStringIfNotEmpty(bookNameView, bookName)
        val cornerName = corner?.name
        if (corner != null && cornerName != null && cornerName.isNotEmpty()) {
            // Type 4 gets the VIP background with black text; any other or missing type gets a 4dp
            // rounded badge in the corner's own color with white text.
            if (corner.cornerType == null || corner.cornerType != 4) {
                val drawable = GradientDrawable()
                drawable.setCornerRadii(ThemeHelper.cornerRadii(4f.dpToPx(), 4f.dpToPx(), 4f.dpToPx(), 4f.dpToPx()))
                // corner.color is a color such as "#RRGGBB"; one Color.parseColor can't read
                // leaves the badge's color unset.
                runCatching { drawable.setColor(Color.parseColor(corner.color)) }
                cornerBadge?.background = drawable
                TextViewUtils.setStringIfNotEmpty(cornerBadge, corner.name)
                cornerBadge?.setTextColor(ContextCompat.getColor(context, R.color.white))
                cornerBadge?.visibility = View.VISIBLE
            } else {
                TextViewUtils.setStringIfNotEmpty(cornerBadge, corner.name)
                cornerBadge?.setBackgroundResource(R.drawable.bg_corner_vip)
                cornerBadge?.setTextColor(ContextCompat.getColor(context, R.color.black))
                cornerBadge?.visibility = View.VISIBLE
            }
        } else {
            cornerBadge?.visibility = View.GONE
        }

        when (languageType) {
            0 -> {
                // Locale.ENGLISH keeps the number in Western digits whatever the device locale.
                val language = String.format(Locale.ENGLISH, context.resources.getString(R.string.total), chapters.size)
                TextViewUtils.setStringIfNotEmpty(countText, language)
                countText?.visibility = View.VISIBLE
            }
            1 -> {
                // Zero or one chapter takes the singular string, two or more the plural.
                val str = if (chapters.size < 2) {
                    String.format(Locale.ENGLISH, context.resources.getString(R.string.episode), chapters.size)
                } else {
                    String.format(Locale.ENGLISH, context.resources.getString(R.string.episodes), chapters.size)
                }
                TextViewUtils.setStringIfNotEmpty(countText, str)
                countText?.visibility = View.VISIBLE
            }
            else -> countText?.visibility = View.GONE
        }

        val layoutParams = countText?.layoutParams as ConstraintLayout.LayoutParams
        // The 6dp start margin only separates the count from the badge, so it is 0 unless both are
        // visible.
        val margin = if (countText?.visibility == View.VISIBLE && cornerBadge?.visibility == View.VISIBLE) {
            6
        } else {
            0
        }
        layoutParams.marginStart = toPx(context, margin)
        val pageTitles = ArrayList<String>()
        // This is a ceiling division; 65 chapters give 2 full pages plus 1, so 3 tabs.
        var pageCount = chapters.size / pageSize
        if (chapters.size % pageSize > 0) {
            pageCount++
        }
        for (i2 in 0 until pageCount) {
            if (i2 < pageCount - 1) {
                // Full pages are titled from their first to their last number joined by
                // ScoPsjl.toxfEFSZG, so page 0 reads 1 and 30.
                pageTitles.add(
                    "${i2 * pageSize + 1}" +
                        ScoPsjl.toxfEFSZG +
                        "${(i2 + 1) * pageSize}"
                )
            } else if (i2 == pageCount - 1) {
                // A last page holding one chapter shows only its number, so 61 chapters give a
                // final tab of 61; otherwise it runs to the real total, such as 61 to 65.
                if (i2 * pageSize + 1 == chapters.size) {
                    pageTitles.add((i2 * pageSize + 1).toString())
                } else {
                    pageTitles.add(
                        "${i2 * pageSize + 1}" +
                            ScoPsjl.toxfEFSZG +
                            "${chapters.size}"
                    )
                }
            }
        }
        tabLayout?.setTabs(pageTitles)
        tabLayout?.selectTab(tabLayout?.getTabAt(selectedPage))

        val layoutParams2 = chapterGrid?.layoutParams
        var rowCount = chapters.size / 6
        if (chapters.size % 6 > 0) {
            rowCount++
        }
        // The grid shows at most five rows, one page, and scrolls for the rest.
        if (rowCount > 5) {
            rowCount = 5
        }
        // Pad the last page with empty chapters so every page fills the grid
        if (rowCount > 1) {
            // This runs after the count and the tab titles have used the real size; 65 chapters
            // leave 5, so 25 blanks are added, making 90, and the last page can scroll to its top.
            // Lists of six chapters or fewer fit in one row and are not padded.
            val remainder = chapters.size % pageSize
            if (remainder > 0) {
                for (i3 in 0 until (pageSize - remainder)) {
                    chapters.add(Chapter())
                }
            }
        }
        // Each row is one cell plus an 8dp gap; with 144px cells and three rows the grid is 504px
        // tall.
        layoutParams2?.height = (toPx(context, 8) + itemSize) * rowCount
        chapterGrid?.layoutParams = layoutParams2
        adapter?.setChapters(chapters, currentChapterId, true)
        // Posted so the scroll runs after the grid lays out the new list.
        chapterGrid?.post { scrollToChapter(currentChapterId) }
        showMemberAdSpace()
    }

    /**
     * Looks up the first chapter with a matching id in the padded list; if none matches, the grid
     * does not move.
     */
    private fun scrollToChapter(chapterId: String) {
        val size = chapters.size
        for (i2 in 0 until size) {
            if (chapters[i2].chapterId == chapterId) {
                // Scrolls by whole rows, since six cells fit per row; index 37 is row 6, so with a
                // 168px row it lands at 1008px, less the tracked offset.
                chapterGrid?.scrollBy(0, scrollOffsetStep * (i2 / 6) - scrollOffset)
                return
            }
        }
    }
}
