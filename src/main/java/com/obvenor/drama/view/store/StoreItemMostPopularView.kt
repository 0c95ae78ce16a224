package com.obvenor.drama.view.store

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.transform.loadImage
import app.util3.TextViewUtils
import com.lib.data.StoreItem
import com.obvenor.drama.utils.setThrottledClickListener
import listener.ItemClickListener

/**
 * A card of the "most popular" feed: cover and name; a tap opens the book through the page's
 * listener with this card's channel and column.
 */
class StoreItemMostPopularView(
    context: Context,
    private val channelId: String,
    private val channelName: String,
    private val channelRank: Int,
    private val columnId: String,
    private val columnName: String,
    private val columnPos: String,
    private val itemWidth: Int,
    private val itemHeight: Int,
    private val channelIndex: Int,
    private val channelTypeName: String,
    private val listener: ItemClickListener?
) : LinearLayout(context) {

    private val coverView = ImageView(context)
    private val nameView = TextView(context)
    private var item: StoreItem? = null

    init {
        orientation = VERTICAL
        coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(coverView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        nameView.maxLines = 2
        addView(nameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setThrottledClickListener {
            val storeItem = item ?: return@setThrottledClickListener
            listener?.onItemClick(
                columnName, storeItem, channelId, channelName, channelTypeName, columnId,
                columnName, columnPos, storeItem.contentPos.toString()
            )
        }
    }

    fun bindData(item: StoreItem) {
        this.item = item
        TextViewUtils.setStringIfNotEmpty(nameView, item.bookName)
        coverView.loadImage(item.coverWap)
    }
}
