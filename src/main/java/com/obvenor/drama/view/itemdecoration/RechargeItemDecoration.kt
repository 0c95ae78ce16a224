/*
 * Sets offsets for a list that mixes full-width items with two-per-row items. In a grid, it reads
 * span sizes from the layout manager's spanSizeLookup to tell the two kinds apart. For a
 * full-width item, it shrinks the top gap when the item above belongs to a two-column block. For a
 * two-column item, it counts the full-width items before it to find its column, then puts half of
 * totalSpacing on the inner side. A plain LinearLayoutManager gets only vertical gaps.
 */
package com.obvenor.drama.view.itemdecoration

import app.util3.ThemeHelper as LayoutDirection

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

//支持满行item与两列item混排
class RechargeItemDecoration(
    var totalSpacing: Int,
    var bigTopSpacing: Int,
) : RecyclerView.ItemDecoration() {
    //列表列数
    private val columnCount: Int = 2

    override fun getItemOffsets(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position: Int = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager
        // Each item takes half of totalSpacing on a side, so two touching items together make a
        // full totalSpacing gap, both across and down.
        val horizontalSpacing = totalSpacing / 2
        val verticalSpacing = horizontalSpacing
        // GridLayoutManager extends LinearLayoutManager, so this check must come first, or grids
        // would fall into the single-column branch.
        if (layoutManager is GridLayoutManager) {
            //判断是否是满行item类型，若是，则left和right间距为0
            val spanCount = layoutManager.spanCount
            val spanSize = layoutManager.spanSizeLookup.getSpanSize(position)
            // An item counts as full-width when its span size equals 2, the fixed columnCount,
            // whatever spanCount the layout manager reports.
            val isFullSpanItem = spanSize == columnCount
            if (isFullSpanItem) {
                rect.left = 0
                rect.right = 0
                rect.top = if (position > 0) {
                    //根据上一个item是否为非满行item决定top间距
                    val spanSize = layoutManager.spanSizeLookup.getSpanSize(position - 1)
                    // The item above already adds verticalSpacing below itself, so the total gap
                    // becomes bigTopSpacing. For example, totalSpacing 20 and bigTopSpacing 24
                    // give a top of 24 - 10 = 14 here.
                    val topSpacing = if (spanSize == 1) {
                        //当前满行item上方的item是非满行模块的item，高度比平时稍高，top间距适当减小下
                        bigTopSpacing - verticalSpacing
                    } else {
                        //当前满行item上方都是满行item的时候，top间距为正常间距即可
                        verticalSpacing
                    }
                    topSpacing
                } else {
                    //position为0的情况
                    verticalSpacing
                }
                rect.bottom = verticalSpacing
            } else {
                //非满行item类型，根据列数，和此前满行item总数，计算当前实际位置
                val fullSpanBefore = (0 until position).count {
                    layoutManager.spanSizeLookup.getSpanSize(it) == columnCount
                }
                // Each full-width item fills a whole row, so adding their count shifts the parity.
                // For example, with one full-width item at 0, position 3 becomes 4, and 4 % 2 = 0
                // puts it in the first column.
                val currentCount = if (fullSpanBefore > 0) position + fullSpanBefore else position
                val currentPosition = currentCount % columnCount
                // In the first column, the spacing goes on the inner side, which is the right in
                // LTR and the left in RTL.
                if (currentPosition == 0) {
                    if (LayoutDirection.isRtlLayout()) {
                        rect.left = horizontalSpacing
                        rect.right = 0
                    } else {
                        rect.left = 0
                        rect.right = horizontalSpacing
                    }
                    rect.top = verticalSpacing
                    rect.bottom = verticalSpacing
                } else if (currentPosition == (columnCount - 1)) {
                    if (LayoutDirection.isRtlLayout()) {
                        rect.left = 0
                        rect.right = horizontalSpacing
                    } else {
                        rect.left = horizontalSpacing
                        rect.right = 0
                    }
                    rect.top = verticalSpacing
                    rect.bottom = verticalSpacing
                }
            }
        } else if (layoutManager is LinearLayoutManager) {
            //单列列表样式，上下间距为列表间距的一半
            rect.left = 0
            rect.right = 0
            rect.top = verticalSpacing
            rect.bottom = verticalSpacing
        }
    }

}
