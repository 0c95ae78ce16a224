/*
 * Creates two-column store grid cells as StoreItemGridViewV2 instances. Their size comes from the
 * screen width with a 37 dp allowance, and each cell takes only the listener. Binding checks the
 * cell's actual view class before passing the StoreItem to it.
 */
package com.obvenor.drama.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util3.ScreenUtils
import app.util3.dipIntToPx
import com.lib.data.StoreItem
import com.obvenor.drama.view.store.StoreItemGridNewView
import com.obvenor.drama.view.store.StoreItemGridViewV2
import binder.BaseHolderInflater
import listener.ItemClickListener

/**
 * 分两列展示的布局
 */
class GridHolderInflaterV2(val storeListener: ItemClickListener) :
    BaseHolderInflater<StoreItem, RecyclerView.ViewHolder>() {
    /**
     * Integer division over two columns. Example: 1080 px at density 3 gives (1080 − 111) / 2 =
     * 484. Height is then 484 / 0.75 = 645.33, truncated to 645.
     */
    private val itemWidth = (ScreenUtils.realWidth - 37.dipIntToPx()) / 2
    private val itemHeight = (itemWidth / 0.75).toInt()

    class NewViewHolder(itemView: StoreItemGridViewV2) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val storeItemGridTypeTwoView =
            StoreItemGridViewV2(parent.context, itemWidth, itemHeight, storeListener)
        return NewViewHolder(storeItemGridTypeTwoView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: StoreItem) {
        // Dispatches on the runtime class of the view. A view matching neither branch is left
        // unbound.
        when (holder.itemView) {
            is StoreItemGridNewView -> {
                (holder.itemView as StoreItemGridNewView?)?.bindItem(item)
            }
            is StoreItemGridViewV2 -> {
                (holder.itemView as StoreItemGridViewV2?)?.bindItem(item)
            }
        }
    }
}
