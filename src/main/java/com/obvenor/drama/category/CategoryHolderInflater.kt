package com.obvenor.drama.category

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util3.ScreenUtils
import app.util3.dipIntToPx
import binder.BaseHolderInflater
import com.lib.data.StoreItem
import com.obvenor.drama.view.store.StoreItemGridNewView
import listener.ItemClickListener

/**
 * A book of the category grid (three a row, as StoreCategoryFragment lays it out), drawn as the
 * store's grid card; clicks go to [listener] with the channel fields given here.
 */
class CategoryHolderInflater(
    private val listener: ItemClickListener,
    private val mChannelId: String,
    private val mChannelName: String,
    private val mChannelType: Int,
    private val mChannelTypeName: String,
    private val mIndex: String
) : BaseHolderInflater<StoreItem, CategoryHolderInflater.ViewHolder>() {

    /** Three items a row, with the same 40dp of side margins and gaps as the store's grid. */
    private val itemWidth = (ScreenUtils.realWidth - 40.dipIntToPx()) / 3

    /** Height is width / 0.75, truncated, as in the store's grid. */
    private val itemHeight = (itemWidth / 0.75).toInt()

    class ViewHolder(itemView: StoreItemGridNewView) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            StoreItemGridNewView(
                parent.context, mChannelId, mChannelName, mIndex, "", "", "",
                itemWidth, itemHeight, mChannelType, mChannelTypeName, listener
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, item: StoreItem) {
        (holder.itemView as StoreItemGridNewView?)?.bindItem(item)
    }
}
