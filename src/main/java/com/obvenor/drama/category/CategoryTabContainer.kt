/*
 * Shows one category's tags as a horizontal row of tabs and tracks which tab is selected.
 * setCategoryInfo rebuilds the tab list, hands it to the adapter and then scrolls the selected tab
 * into view. A tap flips isSelected on the TagInfo objects the adapter shares, stores the new
 * index in CategoryInfo, redraws the tabs and forwards the tap to the CategoryClickListener.
 */
package com.obvenor.drama.category

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import category.CategoryClickListener
import category.CategoryInfo
import category.TabClickListener
import category.TagInfo
import com.obvenor.drama.utils.isFullyVisibleOnScreen
import app.util3.dipIntToPx

class CategoryTabContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : RecyclerView(context, attrs, defStyleAttr) {

    private var tabAdapter: CategoryTabAdapter? = null

    private var categoryInfo: CategoryInfo? = null

    private var clickListener: CategoryClickListener? = null

    /**
     * Matches tabs by name. Tapping the tab that is already selected returns from the whole
     * listener, so no redraw and no onTabClick follow.
     */
    private val tabClickListener = TabClickListener { view, _ ->
        val tagInfo = view.tag as TagInfo
        tabs.forEachIndexed { index, tab ->
            if (tab.isSelected && tab.name == tagInfo.name) {
                return@TabClickListener
            } else {
                tab.isSelected = tab.name == tagInfo.name
                if (tab.isSelected) {
                    categoryInfo?.updateSelected(index)
                }
            }
        }
        tabAdapter?.updateTabs(tabs)

        clickListener?.onTabClick(view, categoryInfo)
    }

    private var tabs = mutableListOf<TagInfo>()

    constructor(context: Context, clickListener: CategoryClickListener?) : this(context) {
        this.clickListener = clickListener
    }

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        tabAdapter = CategoryTabAdapter(tabClickListener)
        adapter = tabAdapter
        setPadding(0, 5.dipIntToPx(), 0, 5.dipIntToPx())
    }

    /**
     * Each tag becomes a TagInfo carrying the category's typeValue, the tag's display text, its
     * index, whether that index equals selectedIndex, and the result of toCategoryType. A null
     * CategoryInfo leaves the list empty.
     */
    fun setCategoryInfo(categoryInfo: CategoryInfo?) {
        this.categoryInfo = categoryInfo
        tabs.clear()
        this.categoryInfo?.let {
            it.tags?.forEachIndexed { index, tag ->
                TagInfo(
                    it.typeValue,
                    tag.display,
                    index,
                    it.selectedIndex == index,
                    toCategoryType(it.typeValue?.toIntOrNull())
                ).apply {
                    tabs.add(this)
                }
            }
        }
        tabAdapter?.updateTabs(tabs)

        // Posted so that it runs later on the UI thread, after the adapter update queued above.
        post {
            scrollToSelected()
        }
    }

    /**
     * Example: "2" parses to 2 and gives TRANS. A non-numeric string, null, or any number outside
     * 1 to 5 gives null.
     */
    fun toCategoryType(type: Int?): CategoryType? {
        return when (type) {
            1 -> CategoryType.AREA
            2 -> CategoryType.TRANS
            3 -> CategoryType.PAY
            4 -> CategoryType.TAG
            5 -> CategoryType.SORT
            else -> null
        }
    }

    /**
     * Scrolls only when the target is outside the visible range. Example: rows 2 to 5 are visible
     * and selected row 5 is cut off on the right, with its centre past half the screen width. The
     * target becomes 6, which is beyond 5, so scrollToPosition(6) runs. If the selected row is not
     * laid out, the target stays unchanged and the list scrolls to it.
     */
    fun scrollToSelected() {
        val layoutManager = layoutManager as LinearLayoutManager
        val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()
        var targetPosition = categoryInfo?.selectedIndex ?: 0

        val targetItem = layoutManager.findViewByPosition(targetPosition)
        val targetRect = Rect()
        targetItem?.getGlobalVisibleRect(targetRect)
        val centerX = targetRect.centerX()
        val screenWidth = resources.displayMetrics.widthPixels

        // A partly hidden tab also brings its neighbour toward the screen edge into view
        if (targetItem != null && !targetItem.isFullyVisibleOnScreen()) {
            if (centerX < screenWidth / 2) {
                targetPosition--
            } else {
                targetPosition++
            }
        }

        if (firstVisibleItemPosition <= targetPosition && targetPosition <= lastVisibleItemPosition) {
            return
        } else {
            scrollToPosition(targetPosition)
        }
    }
}
