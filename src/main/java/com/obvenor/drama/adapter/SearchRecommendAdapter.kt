/*
 * Shows recommended search results as one view type, each row a SearchRecommendNewItem built with
 * the shared listener and bound to its position and SearchVideo.
 */
package com.obvenor.drama.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callback.SearchItemListener as SearchRecommendListener
import com.lib.data.SearchVideo
import com.obvenor.drama.view.search.SearchRecommendNewItem

class SearchRecommendAdapter(
    private val context: Context, private val listener: SearchRecommendListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items = mutableListOf<SearchVideo>()
    /**
     * Replaces the list by default, or appends when clearOldData is false, then redraws every row.
     */
    fun setItems(item: List<SearchVideo>, clearOldData: Boolean = true) {
        if (clearOldData) {
            items.clear()
        }
        items.addAll(item)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return NewViewHolder(
            SearchRecommendNewItem(
                context,
                listener
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NewViewHolder).bind(position)
    }


    inner class NewViewHolder(private val newItem: SearchRecommendNewItem) :
        RecyclerView.ViewHolder(newItem) {
        fun bind(position: Int) {
            // Reads from the adapter's current list, so the position refers to whatever setItems
            // last left there.
            newItem.bind(position, items[position])
        }
    }
}
