/*
 * Reports to callback when a vertical scroll reaches an end: 2 when the list can no longer scroll
 * down, 1 when it can no longer scroll up.
 */
package com.obvenor.drama.utils

import androidx.recyclerview.widget.RecyclerView

class TopBottomScrollListener : RecyclerView.OnScrollListener() {
    var callback: ((Int) -> Unit)? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Horizontal-only movement arrives with dy 0 and is ignored.
        if (dy == 0) return

        val canScrollDown = recyclerView.canScrollVertically(1)

        // Bottom is checked first, so a list too short to scroll either way reports 2, never 1.
        if (!canScrollDown) {
            // Scrolled to the bottom
            callback?.invoke(2)
        } else if (!recyclerView.canScrollVertically(-1)) {
            // Scrolled to the top
            callback?.invoke(1)
        }
    }
}
