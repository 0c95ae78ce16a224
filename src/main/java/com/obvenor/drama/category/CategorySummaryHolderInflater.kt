/*
 * Adapts CategorySummaryInfo items to list rows: each holder wraps a new CategorySummaryView, and
 * binding fills in its text. A tap on the row calls the listener's onSummaryClick and then reports
 * the click to the analytics tracker.
 */
package com.obvenor.drama.category

import binder.BaseHolderInflater
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import category.CategoryClickListener
import category.CategorySummaryInfo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CategorySummaryHolderInflater(private val categoryClick: CategoryClickListener) :
    BaseHolderInflater<CategorySummaryInfo, CategorySummaryHolderInflater.ViewHolder>() {

    class ViewHolder(itemView: CategorySummaryView) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(CategorySummaryView(parent.context))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CategorySummaryInfo) {
        (holder.itemView as CategorySummaryView?)?.bindSummary(item)
        // Set again on every bind, so a recycled row always carries a listener for its current
        // binding.
        holder.itemView.setOnClickListener {
            categoryClick.onSummaryClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }
}
