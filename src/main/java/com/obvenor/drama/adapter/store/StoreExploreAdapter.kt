package com.obvenor.drama.adapter.store

import com.drakeet.multitype.MultiTypeAdapter

/**
 * The store's channel feed (column titles, columns and feed items), one MultiType adapter whose
 * holders are registered by the explore pages.
 */
class StoreExploreAdapter(items: MutableList<Any>) : MultiTypeAdapter(items) {

    /** The pages pass their own list after changing it; the whole feed is bound again. */
    fun updateItems(newItems: List<Any>) {
        if (newItems !== items) {
            items = newItems
        }
        notifyDataSetChanged()
    }
}
