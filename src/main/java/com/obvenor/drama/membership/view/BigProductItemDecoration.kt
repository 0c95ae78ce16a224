package com.obvenor.drama.membership.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util3.dipToPxInt

/**
 * Spacing of the big (vertical, full-width) product list: 16dp on both sides and an 8dp gap
 * between rows.
 */
class BigProductItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = dipToPxInt(16)
        outRect.right = dipToPxInt(16)
        outRect.top = if (position > 0) dipToPxInt(8) else 0
    }
}
