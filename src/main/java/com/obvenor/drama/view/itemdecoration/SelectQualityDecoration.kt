/*
 * Gives every item in a GridLayoutManager the same side and top offsets. The only difference is a
 * larger bottomSpacing under the last row, which is found from the adapter position and the item
 * count in state. Any other layout manager gets no offsets.
 */
package com.obvenor.drama.view.itemdecoration

import app.util3.dipIntToPx

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SelectQualityDecoration(
    val columnCount: Int = 4,
    val itemSpacing: Int = dipIntToPx(6),
    val topSpacing: Int = dipIntToPx(6),
    val bottomSpacing: Int = dipIntToPx(20)
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager
        val position = parent.getChildAdapterPosition(view)
        val childCount = state.itemCount
        if (layoutManager is GridLayoutManager) {
            val column = position % columnCount
            val row = position / columnCount
            // This is the row count rounded up. For example, 10 items in 4 columns give 3 rows, so
            // positions 8 and 9 get bottomSpacing.
            val rowCount = (childCount + columnCount - 1) / columnCount
            // 每个item左右各取间隔的一半
            outRect.right = itemSpacing / 2
            outRect.left = itemSpacing / 2
            // Every item has topSpacing above and, unless it is in the last row, topSpacing below,
            // so rows end up 2 × topSpacing apart.
            outRect.top = topSpacing
            outRect.bottom = if (row == (rowCount - 1)) {
                bottomSpacing
            } else {
                topSpacing
            }
        }
    }
}
