/*
 * Shows a list of SearchVideo entries in a RecyclerView, each row a SearchResultNewItem built with
 * the adapter's context and listener. setItems fills the backing list and redraws every row.
 * onBindViewHolder then hands each row its position and the entry at that position, read from the
 * same list that getItems exposes.
 */
package com.obvenor.drama.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lib.data.SearchVideo
import com.obvenor.drama.view.search.SearchResultNewItem

import callback.SearchItemListener

class SearchResultAdapter(
    private val context: Context,
    private val listener: SearchItemListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<SearchVideo>()

    /**
     * Returns the adapter's own backing list, typed read-only, so it reflects every later setItems
     * call.
     */
    fun getItems(): List<SearchVideo> = items

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * clear has no default here, so each caller must choose: true replaces the contents, false
     * appends, e.g. 3 held entries plus 2 new give 5 rows. notifyDataSetChanged rebinds all rows
     * rather than only the added ones.
     */
    fun setItems(data: List<SearchVideo>, clear: Boolean){
        if (clear) {
            items.clear()
        }
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates NewViewHolder, ignoring
        // viewType.
        holder as NewViewHolder
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NewViewHolder(SearchResultNewItem(context, listener))
    }
    /**
     * Inner, so bind reads the adapter's current items at bind time.
     */
    inner class NewViewHolder(private val item: SearchResultNewItem) : RecyclerView.ViewHolder(item) {
        fun bind(position: Int) {
            item.bind(position, items[position])
        }
    }
}
