/*
 * Inflates the category_empty_view layout for an EmptyItem, and the row has nothing to bind.
 */
package com.obvenor.drama.category

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binder.BaseHolderInflater
import category.EmptyItem
import com.obvenor.drama.R

/** Placeholder row of the category grid when no book matches the filters. */
class CategoryEmptyHolderInflater : BaseHolderInflater<EmptyItem, CategoryEmptyHolderInflater.ViewHolder>() {

    class ViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.category_empty_view, parent, false))
    }

    /**
     * Left empty because the placeholder's content comes entirely from the layout, and an
     * EmptyItem carries no data to show.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: EmptyItem) {
    }
}
