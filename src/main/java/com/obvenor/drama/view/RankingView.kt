/*
 * Builds its three child views once in init and sets one throttled click listener there. bindRank
 * only swaps the stored position and item, so a recycled row reports whatever was bound to it
 * last, and a row tapped before any bind reports nothing.
 */
package com.obvenor.drama.view

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.transform.loadImage
import app.util3.TextViewUtils
import app.util3.dipIntToPx
import com.lib.data.StoreItem
import com.obvenor.drama.utils.setThrottledClickListener
import listener.RankItemClickListener

/**
 * A row of a rank list, built in code: rank number (position + 1), cover and name. A tap goes to
 * the page's RankItemClickListener with the row's position and item.
 */
class RankingView(context: Context, private val itemClickListener: RankItemClickListener?) : LinearLayout(context) {

    private val rankView = TextView(context)
    private val coverView = ImageView(context)
    private val nameView = TextView(context)
    /**
     * Written by bindRank and read by the click listener; together with item it identifies the
     * row's current entry.
     */
    private var position = 0
    private var item: StoreItem? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setPadding(16.dipIntToPx(), 8.dipIntToPx(), 16.dipIntToPx(), 8.dipIntToPx())
        rankView.gravity = Gravity.CENTER
        addView(rankView, LayoutParams(32.dipIntToPx(), LayoutParams.WRAP_CONTENT))
        coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(coverView, LayoutParams(72.dipIntToPx(), 96.dipIntToPx()))
        nameView.setPadding(12.dipIntToPx(), 0, 0, 0)
        nameView.maxLines = 2
        // Zero width with weight 1 lets the name take all the width left after the rank and cover.
        addView(nameView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        setThrottledClickListener {
            // Item is null until the first bindRank, so an early tap is dropped.
            val storeItem = item ?: return@setThrottledClickListener
            itemClickListener?.onItemClick(position, storeItem)
        }
    }

    fun bindRank(position: Int, item: StoreItem) {
        this.position = position
        this.item = item
        // Positions are zero-based, so position 0 shows rank 1.
        rankView.text = (position + 1).toString()
        // Cleared first so that a recycled row whose new name is not set by setStringIfNotEmpty
        // does not keep the previous item's name.
        nameView.text = ""
        TextViewUtils.setStringIfNotEmpty(nameView, item.bookName)
        coverView.loadImage(item.coverWap)
    }
}
