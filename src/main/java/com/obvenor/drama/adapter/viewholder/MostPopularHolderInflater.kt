/*
 * Sizes and binds the most-popular store cards, each a StoreItemMostPopularView shown two per row.
 * The card width is computed once when the inflater is created and passed into every view it
 * makes, while the row height is chosen again for each item at bind time.
 */
package com.obvenor.drama.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binder.BaseHolderInflater
import com.lib.data.StoreItem
import com.obvenor.drama.view.store.StoreItemMostPopularView
import listener.ItemClickListener
import app.util3.ScreenUtils
import app.util3.dipIntToPx

/**
 * 最热播剧
 * */
class MostPopularHolderInflater(
    private val storeListener: ItemClickListener,
    private val channelId: String,
    private val channelName: String,
    private val channelIndex: Int,
    private val channelTypeName: String,
    private val channelRank: Int,
) : BaseHolderInflater<StoreItem, MostPopularHolderInflater.ViewHolder>() {

    /**
     * Half of the screen width that is left after 40dp is taken off. For example, on a 1080px
     * screen where 40dp is 120px, each card is 480px wide.
     */
    private val itemWidth: Int = (ScreenUtils.getRealWidth() - 40.dipIntToPx()) / 2
    private val itemHeight: Int = (itemWidth / 0.575).toInt()

    override fun onBindViewHolder(holder: ViewHolder, item: StoreItem) {
        // Items with a specialRankVo get a shorter card than items without one. For a 500px width,
        // that gives 869px with a specialRankVo and 938px without.
        val height = if (item.specialRankVo != null) {
            (itemWidth / 0.575).toInt()
        } else {
            (itemWidth / 0.533).toInt()
        }
        // The layout params are replaced on every bind. A recycled view then takes the height of
        // its current item, not that of the item it showed before.
        holder.itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height)
        (holder.itemView as StoreItemMostPopularView?)?.bindData(item)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val context = parent.context
        return ViewHolder(
            StoreItemMostPopularView(
                context,
                channelId,
                channelName,
                channelRank,
                "rec",
                "推荐列表",
                "",
                itemWidth,
                0,
                channelIndex,
                channelTypeName,
                storeListener
            )
        )
    }

    class ViewHolder(itemView: StoreItemMostPopularView) : RecyclerView.ViewHolder(itemView)

}
