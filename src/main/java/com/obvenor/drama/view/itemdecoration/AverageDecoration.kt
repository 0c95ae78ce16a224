/*
 * Spaces a fixed number of equal-width items across the real screen width. The two outer items
 * keep edgeMargin on their outer side, and the width left over is split evenly among the gaps
 * between items, with each side of a gap taking half.
 */
package com.obvenor.drama.view.itemdecoration

import app.util3.ThemeHelper as LayoutDirection
import app.util3.ScreenUtils as ScreenUtil

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 平均分布的Decoration，均衡左右margin
 */
class AverageDecoration(
    private val edgeMargin: Int, //间距
    private val itemCount: Int, // 总数
    private val itemWidth: Int, // item宽度
) : RecyclerView.ItemDecoration() {

    /**
     * Gap between neighbouring items; it is recomputed on every getItemOffsets call and can be
     * read afterwards.
     */
    var itemSpacing = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val useWidth = ScreenUtil.getRealWidth() - (2 * edgeMargin)
        // For example, a screen width of 1080, edgeMargin 30 and 4 items 200 wide give useWidth
        // 1020 and spacing (1020 - 800) / 3 = 73, so each inner side gets 36 after integer
        // division.
        itemSpacing = (useWidth - itemCount * itemWidth) / (itemCount - 1)
        val mCalculatedLeft: Int
        val mCalculatedRight: Int
        val pos = parent.getChildAdapterPosition(view)
        // 两边的看看要不要做适配
        if (LayoutDirection.isRtlLayout()) {
            // In RTL, position 0 sits at the right edge, so its edge margin goes on the right
            // instead of the left.
            mCalculatedRight = if (pos == 0) edgeMargin else itemSpacing / 2
            mCalculatedLeft = if (pos == itemCount - 1) edgeMargin else itemSpacing / 2
        } else {
            mCalculatedLeft = if (pos == 0) edgeMargin else itemSpacing / 2
            mCalculatedRight = if (pos == itemCount - 1) edgeMargin else itemSpacing / 2
        }
        outRect.left = mCalculatedLeft
        outRect.right = mCalculatedRight
        outRect.top = 0
        outRect.bottom = 0
    }
}
