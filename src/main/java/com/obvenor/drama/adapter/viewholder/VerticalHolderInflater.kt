/*
 * Lays out store items as fixed-size vertical cards whose width and height are worked out once per
 * inflater from the screen width. Each holder wraps a StoreItemVerticalNewView built with those
 * sizes, the channel values and the click listener. Binding passes the item's column data, with 0
 * used for a missing position.
 */
package com.obvenor.drama.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import binder.BaseHolderInflater
import com.lib.data.StoreItem
import com.obvenor.drama.view.store.StoreItemVerticalNewView
import listener.ItemClickListener
import app.util3.ScreenUtils
import app.util3.dipIntToPx

class VerticalHolderInflater(
    private val storeListener: ItemClickListener,
    val channelId: String,
    val channelName: String,
    val channelType:String,
    val channelPos:String
) :
    BaseHolderInflater<StoreItem, RecyclerView.ViewHolder>() {

    //屏幕 - recyclerView 两边间距
    private val rvMarginHorizontal = dipIntToPx(16)

    //RowGap Item间距
    private val itemHorizontalSpacing = dipIntToPx(11)
    private val firstItemOffset = dipIntToPx(14)
    //可用宽度
    private val availableWidth = (ScreenUtils.getRealWidth() - rvMarginHorizontal - itemHorizontalSpacing * 3 - firstItemOffset).toDouble()
    //item 的宽
    private val storeItemWidth = availableWidth.toInt() / 3

    //item 的高
    private val storeItemHeight = (storeItemWidth / 0.66).toInt()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val item = StoreItemVerticalNewView(
            parent.context,
            channelId,
            channelName,
            channelType,
            storeItemWidth,
            storeItemHeight,
            storeListener
        )
        return NewViewHolder(item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: StoreItem) {
        (holder.itemView as StoreItemVerticalNewView?)?.bind(
            item,
            item.columnIdStr,
            item.columnName,
            item.columnPos ?: 0,
            item.contentPos ?: 0
        )
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val layoutParams = holder.itemView.layoutParams
        // Full span keeps the card row across the whole width of a staggered grid.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true
        }
    }

    class NewViewHolder(itemView: StoreItemVerticalNewView) : RecyclerView.ViewHolder(itemView)

}
