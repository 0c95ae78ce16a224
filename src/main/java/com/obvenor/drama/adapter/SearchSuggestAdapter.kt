/*
 * Shows a list of SearchVideo entries in a RecyclerView, each row a SearchSuggestNewItem built
 * with the adapter's context and listener. setItems fills the backing list and redraws every row.
 * onBindViewHolder passes each row its position and matching entry from that list, which getItems
 * also returns.
 */
package com.obvenor.drama.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lib.data.SearchVideo
import com.obvenor.drama.view.search.SearchSuggestNewItem

import callback.SearchItemListener

class SearchSuggestAdapter(
    private val context: Context,
    private val listener: SearchItemListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<SearchVideo>()

    /**
     * Returns the live backing list itself, typed read-only.
     */
    fun getItems(): List<SearchVideo> = items

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * clear defaults to true, so a plain setItems(data) replaces all entries; passing false
     * appends, e.g. 4 held plus 3 new give 7 rows. Every call redraws the whole list.
     */
    fun setItems(data: List<SearchVideo>, clear: Boolean = true){
        if (clear) {
            items.clear()
        }
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe to cast because onCreateViewHolder makes only NewViewHolder, with one view type.
        holder as NewViewHolder
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NewViewHolder(SearchSuggestNewItem(context, listener))
    }
    /**
     * Inner, so the position indexes the adapter's items as they stand when the row is bound.
     */
    inner class NewViewHolder(private val item: SearchSuggestNewItem) : RecyclerView.ViewHolder(item) {
        fun bind(position: Int) {
            item.bind(position, items[position])
        }
    }
}
