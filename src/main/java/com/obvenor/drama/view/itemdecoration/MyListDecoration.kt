package com.obvenor.drama.view.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util3.dipIntToPx

/**
 * Spacing of the My List pages' vertical lists (collection, history, reserved): horizontalSpace on
 * both sides of every row and verticalSpace between rows.
 */
class MyListDecoration @JvmOverloads constructor(
    private val horizontalSpace: Int = dipIntToPx(16),
    private val verticalSpace: Int = dipIntToPx(12)
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = horizontalSpace
        outRect.right = horizontalSpace
        // The first row keeps the list's own top; every other row is set apart from the one above.
        outRect.top = if (position == 0) 0 else verticalSpace
    }
}
