/*
 * Adapts CategoryInfo items to list rows: each row is a CategoryTabView built with the shared
 * click listener, and each bound item is passed to its setCategoryInfo.
 */
package com.obvenor.drama.category

import binder.BaseHolderInflater
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import category.CategoryClickListener
import category.CategoryInfo

class CategoryTabHolderInflater(private val categoryClick: CategoryClickListener) :
    BaseHolderInflater<CategoryInfo, CategoryTabHolderInflater.ViewHolder>() {

    class ViewHolder(itemView: CategoryTabView) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(CategoryTabView(parent.context, categoryClick))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CategoryInfo) {
        (holder.itemView as CategoryTabView?)?.setCategoryInfo(item)
    }
}
