/*
 * Spaces cards in a horizontal list: 16 dp at the outer edges and 4 dp between cards, with left
 * and right swapped in right-to-left layouts.
 */
package com.obvenor.drama.membership.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util3.ThemeHelper
import app.util3.dipToPxInt

class ProductItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // The state's item count is used, so a single item takes the first-item branch and gets 16
        // dp on both sides.
        val itemCount = state.itemCount

        if (ThemeHelper.isRtlLayout()) {
            // In RTL the first item sits on the right; with three items the first gets right 16
            // and left 4, the middle 4 and 4, and the last right 4 and left 16.
            if (position == 0) {
                outRect.right = dipToPxInt(16)
                outRect.left = if (itemCount == 1) dipToPxInt(16) else dipToPxInt(4)
            } else if (position == itemCount - 1) {
                outRect.right = dipToPxInt(4)
                outRect.left = dipToPxInt(16)
            } else {
                outRect.left = dipToPxInt(4)
                outRect.right = dipToPxInt(4)
            }
        } else if (position == 0) {
            outRect.left = dipToPxInt(16)
            outRect.right = if (itemCount == 1) dipToPxInt(16) else dipToPxInt(4)
        } else if (position == itemCount - 1) {
            outRect.left = dipToPxInt(4)
            outRect.right = dipToPxInt(16)
        } else {
            outRect.left = dipToPxInt(4)
            outRect.right = dipToPxInt(4)
        }
    }
}
