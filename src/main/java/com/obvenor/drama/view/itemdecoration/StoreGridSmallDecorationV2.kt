/*
 * Adds half of an 8dp gap on each side, plus a 12dp bottom gap, to store grid cells in a
 * GridLayoutManager. Only the listed grid item view types are changed. With alwaysBottom false,
 * the last row gets no bottom gap. Rows come from the position and the layout manager's span
 * count.
 */
package com.obvenor.drama.view.itemdecoration

import app.util3.dipIntToPx

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvenor.drama.view.store.StoreItemGridNewView as CategoryGridNewView
import com.obvenor.drama.view.store.StoreItemGridNewView as StoreSmallGridNewView
import com.obvenor.drama.view.store.StoreItemGridViewV2 as StoreSmallGridViewV2

class StoreGridSmallDecorationV2(
    val alwaysBottom: Boolean = true
) : RecyclerView.ItemDecoration() {

    private val horizontalSpacing = dipIntToPx(8) // 水平间距
    private val bottomSpacing = dipIntToPx(12) // 底部间距

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base call leaves the rect empty first, so any side not set below stays 0. That
        // includes the top, and the bottom of the last row when alwaysBottom is false.
        super.getItemOffsets(outRect, view, parent, state)

        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        val spanCount = layoutManager.spanCount

        // The total comes from the adapter, not the state. For example, with 2 spans and 5 items,
        // (5 - 1) / 2 = 2, so only position 4 is in the last row.
        val totalItems = parent.adapter?.itemCount ?: 0

        // 当前item是否处于最后一行
        val isLastRow = position / spanCount == (totalItems - 1) / spanCount

        // Views of any other type keep the empty rect from the base call.
        if (view is StoreSmallGridNewView || view is StoreSmallGridViewV2 || view is CategoryGridNewView) {
            outRect.left = horizontalSpacing / 2 // 左侧间距
            outRect.right = horizontalSpacing / 2 // 右侧间距
            if (alwaysBottom) {
                outRect.bottom = bottomSpacing
            } else {
                if (!isLastRow) {
                    outRect.bottom = bottomSpacing
                }
            }
        }

    }
}
