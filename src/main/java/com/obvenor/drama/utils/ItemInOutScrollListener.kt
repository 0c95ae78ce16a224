/*
 * On each scroll, looks up the children under the list's top-left and bottom-right corners and
 * reads their adapter positions.
 */
package com.obvenor.drama.utils

import androidx.recyclerview.widget.RecyclerView

class ItemInOutScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        recyclerView.findChildViewUnder(0f, 0f)?.let { vh ->
            recyclerView.getChildAdapterPosition(vh)
        }

        // Coordinates are in the RecyclerView's own space, so width and height mark its
        // bottom-right corner; no child there gives null.
        recyclerView.findChildViewUnder(
            recyclerView.width.toFloat(),
            recyclerView.height.toFloat()
        )?.let { vh ->
            recyclerView.getChildAdapterPosition(vh)
        }
    }
}
