/*
 * Computes spacing for grid items in a RecyclerView, splitting the horizontal gap across columns;
 * items get no offsets unless the layout manager is a GridLayoutManager. With includeEdge the
 * outer edges also get the full space; otherwise the first row gets a larger top inset and
 * horizontal insets are mirrored for RTL layouts.
 */
package com.obvenor.drama.download.result

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util3.ThemeHelper
import app.util3.dipIntToPx

class ResultDecoration(private val space: Int, private val includeEdge: Boolean, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager is GridLayoutManager) {
            val itemPosition = parent.getChildAdapterPosition(view)
            // The column is derived from the adapter position, which assumes every item spans one
            // column.
            val column = itemPosition % spanCount

            if (includeEdge) {
                // Example with space 30 and spanCount 3: columns 0, 1, 2 get left 30, 20, 10 and
                // right 10, 20, 30.
                outRect.left = space - column * space / spanCount
                outRect.right = (column + 1) * space / spanCount
            } else {
                when {
                    // Positions below spanCount form the first row.
                    itemPosition < spanCount -> {
                        outRect.top = dipIntToPx(16)
                        outRect.bottom = dipIntToPx(8)
                    }

                    else -> {
                        outRect.top = dipIntToPx(8)
                        outRect.bottom = dipIntToPx(8)
                    }
                }

                // RTL: swap horizontal padding so left/right visual offsets are preserved
                when {
                    ThemeHelper.isRtlLayout() -> {
                        outRect.right = column * space / spanCount
                        outRect.left = space - (column + 1) * space / spanCount
                    }

                    else -> {
                        // Example with space 30 and spanCount 3: left 0, 10, 20 and right 20, 10,
                        // 0, so the outer edges stay flush.
                        outRect.left = column * space / spanCount
                        outRect.right = space - (column + 1) * space / spanCount
                    }
                }
            }

        }
    }
}
