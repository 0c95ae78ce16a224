package com.obvenor.drama.view.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical spacing of a list: every row gets spacing below it, and the first row gets firstTop
 * above it (by default the same spacing, so the list starts as far from the top as rows are apart).
 */
class TopBottomItemDecoration @JvmOverloads constructor(
    private val spacing: Int,
    private val firstTop: Int = spacing
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position == 0) firstTop else 0
        outRect.bottom = spacing
    }
}
