/*
 * Creates two-column store grid cells as StoreItemGridNewView instances. Their size is computed
 * once per inflater from the screen width, and each cell receives the channel fields and the
 * listener. Binding just passes the StoreItem to that view.
 */
package com.obvenor.drama.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util3.ScreenUtils
import app.util3.dipIntToPx
import com.lib.data.StoreItem
import com.obvenor.drama.view.store.StoreItemGridNewView
import binder.BaseHolderInflater
import listener.ItemClickListener

class GridHolderInflater(val storeListener: ItemClickListener,
                         val channelId:String,
                         val channelName:String,
                         val channelIndex:Int,
                         private val channelTypeName:String,
                         private val channelPos:String) : BaseHolderInflater<StoreItem, RecyclerView.ViewHolder>() {

    /**
     * Screen width minus 40 dp, split over two columns with integer division. Example: 1080 px at
     * density 3 gives (1080 − 120) / 2 = 480.
     */
    private val itemWidth = (ScreenUtils.realWidth - 40.dipIntToPx()) / 2
    /**
     * Height is width divided by 0.75, giving a 3:4 portrait cell: 480 becomes 640.
     */
    private val itemHeight = (itemWidth / 0.75).toInt()
    class NewViewHolder(itemView: StoreItemGridNewView) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val storeItemGridTypeTwoView =
            StoreItemGridNewView(parent.context,channelId,channelName,channelPos,"rec","推荐列表","", itemWidth, itemHeight, channelIndex,channelTypeName, storeListener)
        return NewViewHolder(storeItemGridTypeTwoView)
    }

    /**
     * The safe-call cast binds whichever grid view onCreateViewHolder created for this holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: StoreItem) {
        (holder.itemView as StoreItemGridNewView?)?.bindItem(item)
    }
}
