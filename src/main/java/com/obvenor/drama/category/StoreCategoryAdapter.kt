/*
 * A MultiTypeAdapter whose items are replaced through a DiffUtil diff. updateItems compares the
 * current snapshot in displayedItems with the new list. It then copies the new list into
 * displayedItems, points items at it and dispatches the computed changes.
 */
package com.obvenor.drama.category

import androidx.recyclerview.widget.DiffUtil
import com.drakeet.multitype.MultiTypeAdapter
import com.lib.data.StoreItem

class StoreCategoryAdapter(items: List<Any>)
    : MultiTypeAdapter(items) {

    private val displayedItems = mutableListOf<Any>()

    fun updateItems(newItems: List<Any>) {
        // The diff must be computed before the clear below. The callback holds displayedItems
        // itself as its old list, so clearing first would diff against an empty list.
        val diffCallback = XDiffCallback(this.displayedItems, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // Copying means that later changes to the caller's list do not alter what the adapter
        // holds.
        this.displayedItems.clear()
        this.displayedItems.addAll(newItems)
        this.items = this.displayedItems
        diffResult.dispatchUpdatesTo(this)
    }

    class XDiffCallback(private val oldList: List<Any>, private val newList: List<Any>)
        : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size;
        }

        override fun getNewListSize(): Int {
            return newList.size;
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return when {
                // Two StoreItems count as the same row when their bookId matches. Any other
                // pairing never matches, so DiffUtil treats it as a removal plus an insertion.
                oldList[oldItemPosition] is StoreItem && newList[newItemPosition] is StoreItem -> {
                    val oldItem = oldList[oldItemPosition] as StoreItem
                    val newItem = newList[newItemPosition] as StoreItem
                    oldItem.bookId == newItem.bookId
                }

                else -> {
                    false
                }
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return when {
                oldList[oldItemPosition] is StoreItem && newList[newItemPosition] is StoreItem -> {
                    val oldItem = oldList[oldItemPosition] as StoreItem
                    val newItem = newList[newItemPosition] as StoreItem
                    // Contents are compared with StoreItem's equals.
                    oldItem == newItem;
                }

                else -> {
                    false;
                }
            }
        }
    }
}
