/*
 * Shows a list of SearchVideo entries in a RecyclerView, each row a SearchTrendingItem built with
 * the adapter's context and listener. setItems replaces or appends to the backing list and redraws
 * everything. Binding gives each row its position and the entry at that index, taken from the same
 * list getItems returns.
 */
package com.obvenor.drama.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lib.data.SearchVideo
import com.obvenor.drama.view.search.SearchTrendingItem

import callback.SearchItemListener

class SearchTrendingAdapter(
    private val context: Context,
    private val listener: SearchItemListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<SearchVideo>()

    /**
     * The returned list is the backing list, so it changes with later setItems calls.
     */
    fun getItems(): List<SearchVideo> = items

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Defaults to replacing; with clear false, 2 held plus 5 new entries give 7 rows.
     */
    fun setItems(data: List<SearchVideo>, clear: Boolean = true){
        if (clear) {
            items.clear()
        }
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This ViewHolder is the adapter's own inner class; onCreateViewHolder creates nothing
        // else, so the cast holds.
        holder as ViewHolder
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(SearchTrendingItem(context, listener))
    }
    /**
     * Inner so bind can index the adapter's items directly.
     */
    inner class ViewHolder(private val item: SearchTrendingItem) : RecyclerView.ViewHolder(item) {
        fun bind(position: Int) {
            item.bind(position, items[position])
        }
    }
}
