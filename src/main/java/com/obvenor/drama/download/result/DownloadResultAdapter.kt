/*
 * Shows download results through a multitype adapter and refreshes them with DiffUtil, keeping its
 * own mutable list as the data behind the adapter.
 */
package com.obvenor.drama.download.result

import androidx.recyclerview.widget.DiffUtil
import com.drakeet.multitype.MultiTypeAdapter
import download.list.DownloadedItem

class DownloadResultAdapter(items: List<Any>) : MultiTypeAdapter(items) {
    /**
     * Starts as a copy of the constructor items and backs the adapter, so the first updateItems
     * diffs against what is shown.
     */
    val dataList = items.toMutableList()

    init {
        this.items = dataList
    }


    /**
     * The diff must run before clearing, since the callback holds this same dataList as its old
     * list; clearing first would diff against an empty list.
     */
    fun updateItems(newItems: List<Any>) {
        val result = DiffUtil.calculateDiff(XDiffCallback(dataList, newItems))
        dataList.clear()
        dataList.addAll(newItems)
        result.dispatchUpdatesTo(this)
    }

    class XDiffCallback(
        val oldList: List<Any>,
        val newList: List<Any>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size
        override fun getNewListSize() = newList.size

        /**
         * Selection is part of identity, so toggling isSelected is dispatched as a remove plus an
         * insert rather than a change.
         */
        override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
            val o = oldList[oldPos]
            val n = newList[newPos]
            return if (o is DownloadedItem && n is DownloadedItem) {
                o.model?.id == n.model?.id && o.model?.isSelected == n.model?.isSelected
            } else {
                // Items that are not DownloadedItem never match, so they are always removed and
                // inserted again.
                false
            }
        }

        override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
            val o = oldList[oldPos]
            val n = newList[newPos]
            return if (o is DownloadedItem && n is DownloadedItem) {
                // Relies on DownloadedItem equality to decide whether a matched row needs
                // rebinding.
                o == n
            } else {
                false
            }
        }
    }
}
