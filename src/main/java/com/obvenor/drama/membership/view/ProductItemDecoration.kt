package com.obvenor.drama.membership.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util3.ThemeHelper
import app.util3.dipIntToPx

class ProductItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Outer edges get 16dp and neighbours 4dp each, so inner gaps are 8dp. A single item gets
        // 16dp on both sides.
        val position = parent.getChildAdapterPosition(view)
        val itemCount = state.itemCount

        // In RTL the first item sits at the right edge, so the sides are mirrored.
        if (ThemeHelper.isRtlLayout()) {
            if (position == 0) {
                outRect.right = 16.dipIntToPx()
                outRect.left = if (itemCount == 1) 16.dipIntToPx() else 4.dipIntToPx()
            } else if (position == itemCount - 1) {
                outRect.right = 4.dipIntToPx()
                outRect.left = 16.dipIntToPx()
            } else {
                outRect.left = 4.dipIntToPx()
                outRect.right = 4.dipIntToPx()
            }
        } else if (position == 0) {
            outRect.left = 16.dipIntToPx()
            outRect.right = if (itemCount == 1) 16.dipIntToPx() else 4.dipIntToPx()
        } else if (position == itemCount - 1) {
            outRect.left = 4.dipIntToPx()
            outRect.right = 16.dipIntToPx()
        } else {
            outRect.left = 4.dipIntToPx()
            outRect.right = 4.dipIntToPx()
        }
    }
}
