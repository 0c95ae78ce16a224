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
 * A card of the "most popular" feed (second channel page): cover of itemWidth (and itemHeight
 * when given) and name; a tap opens the book through the page's listener.
 */
class StoreItemMostPopularViewV2(
    context: Context,
    private val itemWidth: Int,
    private val itemHeight: Int,
    private val listener: ItemClickListener?
) : LinearLayout(context) {

    private val coverView = ImageView(context)
    private val nameView = TextView(context)
    private var item: StoreItem? = null

    init {
        orientation = VERTICAL
        coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Without a fixed height the cover keeps the feed's 3:4 card shape.
        val coverHeight = if (itemHeight > 0) itemHeight else itemWidth * 4 / 3
        addView(coverView, LayoutParams(LayoutParams.MATCH_PARENT, coverHeight))
        nameView.maxLines = 2
        addView(nameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setThrottledClickListener {
            val storeItem = item ?: return@setThrottledClickListener
            listener?.onItemClick(storeItem, storeItem.contentPos.toString())
        }
    }

    fun bindData(item: StoreItem) {
        this.item = item
        TextViewUtils.setStringIfNotEmpty(nameView, item.bookName)
        coverView.loadImage(item.coverWap)
    }
}
