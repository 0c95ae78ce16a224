package com.obvenor.drama.recharge

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a list made of several adapters (ConcatAdapter): each section gets its own space
 * above its first row, and optionally a gap between its rows and side insets.
 */
class RechargeCompositeItemDecoration : RecyclerView.ItemDecoration() {

    private val topSpacings = HashMap<RecyclerView.Adapter<*>, Int>()
    private val itemGaps = HashMap<RecyclerView.Adapter<*>, IntArray>()

    /** Space above the first row of [adapter]'s section. */
    fun setTopSpacing(adapter: RecyclerView.Adapter<*>, topSpacingReal: Int) {
        topSpacings[adapter] = topSpacingReal
    }

    /** Space above every later row of [adapter]'s section, and its start and end insets. */
    fun setItemGap(adapter: RecyclerView.Adapter<*>, gap: Int, start: Int, end: Int) {
        itemGaps[adapter] = intArrayOf(gap, start, end)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view) ?: return
        val adapter = holder.bindingAdapter ?: return
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val gap = itemGaps[adapter]
        outRect.top = if (position == 0) topSpacings[adapter] ?: 0 else gap?.get(0) ?: 0
        if (gap != null) {
            if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                outRect.left = gap[2]
                outRect.right = gap[1]
            } else {
                outRect.left = gap[1]
                outRect.right = gap[2]
            }
        }
    }
}
