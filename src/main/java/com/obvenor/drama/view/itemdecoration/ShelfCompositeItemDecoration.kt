package com.obvenor.drama.view.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between the sections of the shelf's ConcatAdapter: the first item of each registered
 * section gets its gap above it. Sections that were not registered get none.
 */
class ShelfCompositeItemDecoration : RecyclerView.ItemDecoration() {

    private val gaps = LinkedHashMap<RecyclerView.Adapter<*>, Int>()

    /** Puts [gapPx] pixels above the first item of [adapter]'s section. */
    fun addGap(adapter: RecyclerView.Adapter<*>, gapPx: Int) {
        gaps[adapter] = gapPx
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val concat = parent.adapter as? ConcatAdapter ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        var start = 0
        for (section in concat.adapters) {
            if (section.itemCount == 0) continue
            if (position == start) {
                gaps[section]?.let { outRect.top = it }
                return
            }
            start += section.itemCount
            if (position < start) return
        }
    }
}
