/*
 * Adds 8dp of spacing before the first share item and after the last one, mirrored for
 * right-to-left layouts. Middle items get no offsets.
 */
package com.obvenor.drama.share

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util3.ThemeHelper
import app.util3.dipIntToPx

class ShareItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        val position = parent.getChildAdapterPosition(view)
        val lastIndex = parent.adapter?.itemCount ?: 0

        // The first branch wins when both match, so a single item gets only the leading 8dp. With
        // items A, B and C laid out left to right, A gets left 8dp and C gets right 8dp.
        when (position) {
            0 -> {
                if (ThemeHelper.isRtlLayout()) {
                    outRect.left = dipIntToPx(0)
                    outRect.right = dipIntToPx(8)
                } else {
                    outRect.left = dipIntToPx(8)
                    outRect.right = dipIntToPx(0)
                }
            }
            lastIndex - 1 -> {
                if (ThemeHelper.isRtlLayout()) {
                    outRect.left = dipIntToPx(8)
                    outRect.right = dipIntToPx(0)
                } else {
                    outRect.left = dipIntToPx(0)
                    outRect.right = dipIntToPx(8)
                }
            }
        }
    }
}
