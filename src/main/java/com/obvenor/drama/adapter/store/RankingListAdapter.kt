/*
 * Drives a MultiTypeAdapter with DiffUtil, comparing each new list against a private snapshot of
 * the list passed to the previous updateItems call. StoreItem elements are matched by bookId and
 * compared with equals, while any other element type never matches and is dispatched as a removal
 * plus an insertion.
 */
package com.obvenor.drama.adapter.store

import androidx.recyclerview.widget.DiffUtil
import com.drakeet.multitype.MultiTypeAdapter
import com.lib.data.StoreItem

class RankingListAdapter(items: List<Any>): MultiTypeAdapter(items) {

    /**
     * Starts empty whatever the constructor received, so the first updateItems diff runs against
     * an empty old list and reports every element as inserted.
     */
    private val diffItems = ArrayList<Any>()

    fun updateItems(newItems: List<Any>) {
        // The callback holds a reference to diffItems, not a copy, so the diff must finish before
        // the snapshot is cleared and refilled.
        val diffResult = DiffUtil.calculateDiff(XDiffCallback(diffItems, newItems))
        diffItems.clear()
        diffItems.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }


    class XDiffCallback(
        private val oldItems: List<Any>,
        private val newItems: List<Any>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        /**
         * Two StoreItems with the same bookId count as the same row even if other fields differ,
         * and areContentsTheSame then decides whether it changed.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            return if (oldItem is StoreItem && newItem is StoreItem) {
                oldItem.bookId == newItem.bookId
            } else {
                false
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]
            return if (oldItem is StoreItem && newItem is StoreItem) {
                oldItem == newItem
            } else {
                false
            }
        }
    }



}
