/*
 * Keeps its own list of TagInfo entries and binds each one to a CategoryTabItemView, telling the
 * item whether it is first or last so it can choose its margins. The TagInfo is also stored as the
 * view's tag, and the container's click listener reads the tapped tab from that tag.
 */
package com.obvenor.drama.category

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import category.TabClickListener
import category.TagInfo

class CategoryTabAdapter(private val tabClickListener: TabClickListener?) :
    RecyclerView.Adapter<CategoryTabAdapter.TabHolder>() {

    private val tags = mutableListOf<TagInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
        val tabView = CategoryTabItemView(parent.context, tabClickListener)
        return TabHolder(tabView)
    }

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        holder.bind(tags[position], position, position == 0, position == tags.size - 1)
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    /**
     * A null list keeps the current tabs; any other list, even an empty one, replaces them and
     * redraws every row.
     */
    fun updateTabs(tableInfo: List<TagInfo>?) {
        tableInfo?.let {
            tags.clear()
            tags.addAll(it)
            notifyDataSetChanged()
        }
    }

    class TabHolder(itemView: CategoryTabItemView) : RecyclerView.ViewHolder(itemView) {
        fun bind(tagInfo: TagInfo, position: Int, isFirst: Boolean, isEnd: Boolean) {
            itemView.tag = tagInfo
            (itemView as CategoryTabItemView).bind(tagInfo, isFirst, isEnd)
        }
    }
}
