/*
 * Creates a CategorySortView for each holder with the click listener and icon flag fixed at
 * creation, and on each bind hands it the CategoryInfo.
 */
package com.obvenor.drama.category

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binder.BaseHolderInflater
import category.CategoryClickListener
import category.CategoryInfo

/** The sort row (TabType.SORT): its tabs and, when [sortVisible], the filter icon. */
class CategorySortTabHolderInflater(
    private val categoryClick: CategoryClickListener,
    private val sortVisible: Boolean
) : BaseHolderInflater<CategoryInfo, CategorySortTabHolderInflater.ViewHolder>() {

    class ViewHolder(itemView: CategorySortView) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        /**
         * sortVisible is given only at creation, so a rebind cannot change it; only a new inflater
         * with a different flag can.
         */
        return ViewHolder(CategorySortView(parent.context, categoryClick, sortVisible))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CategoryInfo) {
        (holder.itemView as CategorySortView?)?.setCategoryInfo(item)
    }
}
