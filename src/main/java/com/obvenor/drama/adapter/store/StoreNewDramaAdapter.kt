/*
 * Shows a mixed list through MultiTypeAdapter and updates it with a DiffUtil comparison instead of
 * a full refresh. The adapter's items and itemList are the same list, so updateItems changes what
 * the adapter binds. XDiffCallback treats StoreItem entries with the same bookId as the same item
 * and compares their contents with equals. Non-StoreItem entries never match, so they are removed
 * and reinserted on every update.
 */
package com.obvenor.drama.adapter.store

import androidx.recyclerview.widget.DiffUtil
import com.drakeet.multitype.MultiTypeAdapter
import com.lib.data.StoreItem

class StoreNewDramaAdapter(items: List<Any>) : MultiTypeAdapter(items) {
    /**
     * Copies the constructor list and sets it as the adapter's items, so the adapter and itemList
     * read the same storage.
     */
    private val itemList: MutableList<Any> = items.toMutableList().also { super.items = it }

    class XDiffCallback(private val oldList: List<Any>, private val newList: List<Any>) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * Both entries must be StoreItem. Any other pair is reported as different items.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList.get(oldItemPosition)
            val newItem = newList.get(newItemPosition)

            if (oldItem is StoreItem && newItem is StoreItem) {
                return oldItem.bookId == newItem.bookId
            }
            return false
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return if (oldItem is StoreItem && newItem is StoreItem) {
                oldItem == newItem
            } else {
                false
            }
        }
    }

    fun updateItems(newItems: List<Any>) {
        // The diff must run before itemList is cleared because it reads the old contents. It is
        // dispatched after the refill, so any rebinds read the new data. The diff runs on the
        // calling thread.
        val result = DiffUtil.calculateDiff(XDiffCallback(itemList, newItems))
        itemList.clear()
        itemList.addAll(newItems)
        result.dispatchUpdatesTo(this)
    }
}
