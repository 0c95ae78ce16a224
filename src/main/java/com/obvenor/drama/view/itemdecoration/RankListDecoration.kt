/*
 * Sets the horizontal and vertical gaps for a GridLayoutManager list, using columnCount columns.
 * It works out each item's column and row from its adapter position. Column offsets are mirrored
 * when the RecyclerView itself is laid out right-to-left. Rows are separated by rowSpacing, and
 * the last row ends with lastRowSpacing. Any other layout manager gets no offsets from this
 * decoration.
 */
package com.obvenor.drama.view.itemdecoration

import app.util3.dipIntToPx

import android.graphics.Rect
import android.view.View

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Column and row come only from the adapter position. They match the real grid only when every
 * item takes one span and columnCount equals the grid's span count.
 */
class RankListDecoration(
    val columnCount: Int = 3,
    val itemSpacing: Int = dipIntToPx(8),
    val rowSpacing: Int = dipIntToPx(8),
    val lastRowSpacing: Int = dipIntToPx(0)
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager
        val position = parent.getChildAdapterPosition(view)
        // A view without an adapter position keeps whatever the rect already held.
        if (position == RecyclerView.NO_POSITION) return

        val childCount = state.itemCount
        if (layoutManager is GridLayoutManager) {
            val column = position % columnCount
            val row = position / columnCount
            // This is the row count rounded up. For example, 7 items in 3 columns give (7 + 2) / 3
            // = 3 rows, so position 6 falls in row 2, the last one.
            val rowCount = (childCount + columnCount - 1) / columnCount
            if (ViewCompat.getLayoutDirection(parent) == View.LAYOUT_DIRECTION_RTL) {
                // rtl布局方向
                when (column) {
                    // In RTL, column 0 is drawn at the right edge, so its outer side is the right
                    // and its spacing goes on the left.
                    0 -> {
                        outRect.right = 0
                        outRect.left = itemSpacing
                    }
                    columnCount - 1 -> {
                        outRect.right = itemSpacing
                        outRect.left = 0
                    }
                    else -> {
                        //中间的item，左右各取间隔的一半
                        outRect.right = itemSpacing / 2
                        outRect.left = itemSpacing / 2
                    }
                }

            } else {
                // ltr布局方向
                when (column) {
                    0 -> {
                        outRect.left = 0
                        outRect.right = itemSpacing
                    }
                    columnCount - 1 -> {
                        outRect.left = itemSpacing
                        outRect.right = 0
                    }
                    else -> {
                        //中间的item，左右各取间隔的一半
                        outRect.left = itemSpacing / 2
                        outRect.right = itemSpacing / 2
                    }
                }
            }
            // The first row gets no top gap, and every later row gets rowSpacing above it. Only
            // the last row uses lastRowSpacing below, while earlier rows use rowSpacing.
            outRect.top = if (row == 0) 0 else rowSpacing
            outRect.bottom = if (row == (rowCount - 1)) {
                lastRowSpacing
            } else {
                rowSpacing
            }
        }
    }
}
