/*
 * Sets the spacing around recharge list items. In a grid, full-width items (span size 2) get only
 * vertical gaps. Regular items get half the spacing on their inner column edge and none on the
 * outer edge, mirrored when the layout is RTL. In a linear list every item gets half the spacing
 * above and below.
 */
package com.obvenor.drama.recharge

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.ThemeHelper

class RechargeItemDecorationV2( var spacing: Int, var offset: Int ) : RecyclerView.ItemDecoration() {

    /**
     * The column count is fixed at 2 for the column math, whatever spanCount the grid reports.
     */
    private val columns = 2
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val layoutManager = parent.layoutManager ?: return
        val itemCount = parent.adapter?.itemCount ?: return

        // Two neighbours each add half, so the gap between them equals spacing. Integer division
        // rounds down: spacing 25 gives 12 per side and a gap of 24.
        val half = spacing / 2

        when (layoutManager) {
            is GridLayoutManager -> {
                val spanCount = layoutManager.spanCount
                val span = layoutManager.spanSizeLookup.getSpanSize(position)

                // Rows are judged by position alone. With spanCount 2 and itemCount 7, positions 0
                // and 1 count as the first row and positions 5 and 6 as the last.
                val isFirstRow = position < spanCount
                val isLastRow = position >= itemCount - spanCount

                if (span == 2) {
                    outRect.left = 0
                    outRect.right = 0
                    outRect.top = if (isFirstRow) 0 else half
                    outRect.bottom = if (isLastRow) 0 else half
                } else {
                    // regular item: no offset on the outer edge of its column; each full-width
                    // item before it shifts its column
                    val fullWidthBefore = (0 until position).count { layoutManager.spanSizeLookup.getSpanSize(it) == 2 }
                    // Example: position 0 is full-width and position 1 is regular, so (1+1)%2 = 0
                    // and position 1 sits in column 0. Position 2 gives (2+1)%2 = 1, column 1.
                    val columnIndex = (position + fullWidthBefore) % columns
                    // In RTL, column 0 is on the right, so the outer edges swap sides.
                    if(ThemeHelper.isRtlLayout()) {
                        outRect.left = if (columnIndex == columns - 1) 0 else half
                        outRect.right = if (columnIndex == 0) 0 else half
                    } else {
                        outRect.left = if (columnIndex == 0) 0 else half
                        outRect.right = if (columnIndex == columns - 1) 0 else half
                    }
                    outRect.top = if (isFirstRow) 0 else half
                    outRect.bottom = if (isLastRow) 0 else half
                }
            }

            is LinearLayoutManager -> {
                // Linear lists get vertical half gaps on every item, including the first and last.
                outRect.left = 0
                outRect.right = 0
                outRect.top = half
                outRect.bottom = half
            }
        }
    }
}
