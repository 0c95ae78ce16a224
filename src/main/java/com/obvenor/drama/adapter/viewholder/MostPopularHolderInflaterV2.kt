/*
 * Inflates the second most-popular card, StoreItemMostPopularViewV2. Every card gets a width fixed
 * when the inflater is built, and its height wraps the card's content.
 */
package com.obvenor.drama.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binder.BaseHolderInflater
import com.lib.data.StoreItem
import com.obvenor.drama.view.store.StoreItemMostPopularViewV2
import listener.ItemClickListener
import app.util3.ScreenUtils
import app.util3.dipIntToPx

/**
 * 最热播剧
 * */
class MostPopularHolderInflaterV2(
    private val storeListener: ItemClickListener
) : BaseHolderInflater<StoreItem, RecyclerView.ViewHolder>() {

    /**
     * Half of the screen width after 35dp is taken off, passed to every card as its width.
     */
    private val itemWidth = (ScreenUtils.getRealWidth() - 35.dipIntToPx()) / 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: StoreItem) {
        // The params are reset on every bind, so a recycled view lets its content set the height
        // again.
        holder.itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        // The inflater's holder type is the plain RecyclerView.ViewHolder, so data is bound only
        // to holders of this class's own ViewHolder type.
        if (holder is ViewHolder) {
            (holder.itemView as StoreItemMostPopularViewV2?)?.bindData(item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(StoreItemMostPopularViewV2(parent.context, itemWidth, 0, storeListener))

    class ViewHolder(itemView: StoreItemMostPopularViewV2) : RecyclerView.ViewHolder(itemView)
}
