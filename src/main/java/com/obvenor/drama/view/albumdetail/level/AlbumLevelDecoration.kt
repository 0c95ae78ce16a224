package com.obvenor.drama.view.albumdetail.level

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util3.ThemeHelper
import app.dimen.DimenUtils as ViewUnitsKt

/**
 * Gap between the level icons of AlbumLevelContainerView's horizontal row: 4dp after every icon
 * but the last (on the left side in RTL).
 */
class AlbumLevelDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position == RecyclerView.NO_POSITION || position >= count - 1) return
        if (ThemeHelper.isRtlLayout()) {
            outRect.left = ViewUnitsKt.dipIntToPx(4)
        } else {
            outRect.right = ViewUnitsKt.dipIntToPx(4)
        }
    }
}
