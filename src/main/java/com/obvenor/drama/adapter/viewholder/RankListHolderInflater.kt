/*
 * Shows each StoreItem in a RankingView that is built in code instead of inflated from a layout;
 * the holder is an empty wrapper, and each bind passes the holder's layoutPosition together with
 * the item to bindRank.
 */
package com.obvenor.drama.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binder.BaseHolderInflater
import com.lib.data.StoreItem
import com.obvenor.drama.view.RankingView
import listener.RankItemClickListener

class RankListHolderInflater(
    private val itemClickListener: RankItemClickListener?
) :
    BaseHolderInflater<StoreItem, RankListHolderInflater.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val item = RankingView(parent.context, itemClickListener)
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: StoreItem) {
        (holder.itemView as RankingView?)?.bindRank(holder.layoutPosition, item)
    }

    class ViewHolder(itemView: RankingView) : RecyclerView.ViewHolder(itemView) {

    }
}
