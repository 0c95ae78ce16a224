package com.obvenor.drama.category

import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter

/**
 * Rows of CategoryView: one row per filter, or the single summary row. It keeps the list it is
 * given a copy of, and scrolls the list it is attached to.
 */
class CategoryInfoAdapter(items: List<Any>) : MultiTypeAdapter(ArrayList(items)) {

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun updateItems(newItems: List<Any>) {
        items = ArrayList(newItems)
        notifyDataSetChanged()
    }

    fun scrollToPosition(position: Int) {
        recyclerView?.scrollToPosition(position)
    }
}
