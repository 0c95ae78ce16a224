/*
 * Shows a fixed-size placeholder image where a banner row would sit, for Column items in a
 * RecyclerView. The view is a bare ImageView created from the stored context. Each bind resets its
 * size, margin and background without reading the item, and attaching forces full span in a
 * staggered grid.
 */
package com.obvenor.drama.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import binder.BaseHolderInflater
import com.lib.data.Column
import com.obvenor.drama.R
import app.dimen.WindowInsetsHelper
import app.util3.dipIntToPx

class BannerPlaceHolderInflater(private val activity: Context) :
    BaseHolderInflater<Column, BannerPlaceHolderInflater.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: Column) {
        (holder.itemView as ImageView?)?.apply {
            // Height is 108 dp plus the status bar height, so it grows with the inset; for
            // example, with 3 px per dp and a 72 px status bar, the height is 324 + 72 = 396 px,
            // with a 72 px bottom margin.
            layoutParams =
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    108.dipIntToPx() + WindowInsetsHelper.getStatusBarHeight(activity)
                ).apply {
                    bottomMargin = 24.dipIntToPx()
                }
            setBackgroundResource(R.drawable.bg_place_holder_banner)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(ImageView(activity))
    }

    /**
     * Runs after the layout manager has applied its own params, so the full-span flag sticks for
     * staggered grids.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.apply {
            isFullSpan = true
        }

    }

    class ViewHolder(itemView: ImageView) : RecyclerView.ViewHolder(itemView)

}
