package com.obvenor.drama.subscribe

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util3.dipToPxInt

/**
 * Vertical gap between the rows of the subscription list: every row but the first gets 8dp above.
 */
class SubscribeItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position > 0) {
            outRect.top = dipToPxInt(8)
        }
    }
}
