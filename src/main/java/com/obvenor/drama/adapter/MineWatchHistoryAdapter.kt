/*
 * Shows a mixed list of items through a multi-type adapter and updates it with a DiffUtil diff
 * between the old and new lists. `currentItems` is the list the adapter displays, and updateItems
 * replaces its contents in place. Only RecentlyRecord entries are matched across updates, by
 * bookId, and compared by equality.
 */
package com.obvenor.drama.adapter

import androidx.recyclerview.widget.DiffUtil
import com.drakeet.multitype.MultiTypeAdapter
import com.obvenor.drama.model.RecentlyRecord

class MineWatchHistoryAdapter(
    items: List<Any>
): MultiTypeAdapter(
    items = items
) {
    val currentItems: MutableList<Any> = items.toMutableList()

    fun updateItems(newItems: List<Any>) {
        // The callback keeps a reference to currentItems itself, so the diff has to finish before
        // the list is cleared below. calculateDiff runs synchronously on the calling thread.
        val diffCallback = XDiffCallback(currentItems, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        currentItems.clear()
        currentItems.addAll(newItems)
        // The adapter's items now point at the same mutable list as currentItems.
        items = currentItems
        diffResult.dispatchUpdatesTo(this@MineWatchHistoryAdapter)
    }

    class XDiffCallback(
        private val oldList: List<Any>,
        private val newList: List<Any>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            if (oldItem is RecentlyRecord && newItem is RecentlyRecord) {
                return oldItem.bookId == newItem.bookId
            }
            // Items of any other type never match, so they are removed and reinserted on each
            // update.
            return false
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            if (oldItem is RecentlyRecord && newItem is RecentlyRecord) {
                return oldItem == newItem
            }
            return false
        }
    }
}
