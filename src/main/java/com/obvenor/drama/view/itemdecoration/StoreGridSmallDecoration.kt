package com.obvenor.drama.view.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the small store grid: `spacing` between the columns, and below every row but the
 * last unless `alwaysBottom` is set (the default).
 */
class StoreGridSmallDecoration(
    private val spacing: Int,
    private val alwaysBottom: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = layoutManager.spanCount
        val column = position % spanCount
        // Each item takes its share of the inner gaps, so all columns keep the same width.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        val totalItems = parent.adapter?.itemCount ?: 0
        val isLastRow = position / spanCount == (totalItems - 1) / spanCount
        if (alwaysBottom || !isLastRow) {
            outRect.bottom = spacing
        }
    }
}
