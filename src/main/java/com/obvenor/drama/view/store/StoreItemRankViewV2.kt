/*
 * A ranked-list card that works like StoreItemRankView but does less: it shows the title, the
 * cover and a rank-number image for positions 0 to 9. It has no corner tag and no position
 * background. On click it passes only the item and its position. Every constructor runs init to
 * inflate and wire the click handler; only the two-argument one sets the listener.
 */
package com.obvenor.drama.view.store

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import app.dimen.DimenUtils
import app.transform.loadImage
import app.util3.TextViewUtils

import com.lib.data.StoreItem
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.databinding.StoreItemRankV2Binding

import listener.ItemClickListener
import com.obvenor.drama.R

class StoreItemRankViewV2 : ConstraintLayout {

    /**
     * Set once by setupBinding when the view is constructed.
     */
    private var binding: StoreItemRankV2Binding? = null
    private var item: StoreItem? = null
    private var items: List<StoreItem>? = null
    private var channelContext: Context? = null
    var listener: ItemClickListener? = null
    private var index = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, listener: ItemClickListener?) : super(context) {
        init()
        channelContext = context
        this.listener = listener
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    ) {
        init()
    }


    fun init() {
        setupBinding()
        bindClickListener()
    }

    private fun bindClickListener() {
        setOnClickListener { view ->
            item?.let { item ->
                listener?.onItemClick(item, "$index")
            }
            // Tracked even if bindItem has not run yet.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }


    fun bindItem(infoList: List<StoreItem>, position: Int) {
        // A position outside infoList throws before any field changes.
        item = infoList[position]
        items = infoList
        index = position
        item?.let {
            TextViewUtils.setStringIfNotEmpty(binding?.bookName, it.bookName)
            // Loaded without placeholder drawables, unlike the first card.
            binding?.cover?.loadImage(it.coverWap)

            // Positions 10 and up map to null, so the icon keeps whatever it showed before.
            val rankRes = when (position) {
                0 -> R.drawable.rank_v2_num_1
                1 -> R.drawable.rank_v2_num_2
                2 -> R.drawable.rank_v2_num_3
                3 -> R.drawable.rank_v2_num_4
                4 -> R.drawable.rank_v2_num_5
                5 -> R.drawable.rank_v2_num_6
                6 -> R.drawable.rank_v2_num_7
                7 -> R.drawable.rank_v2_num_8
                8 -> R.drawable.rank_v2_num_9
                9 -> R.drawable.rank_v2_num_10
                else -> null
            }
            rankRes?.let { binding?.rankIcon?.setImageResource(it) }
        }
    }

    private fun setupBinding() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.store_item_rank_v2, this, true
        )
        // The card is 137 dp wide and fills its parent's height, with an 8 dp right margin.
        val layoutParams = LayoutParams(DimenUtils.dip2px(context, 137), LayoutParams.MATCH_PARENT)
        layoutParams.rightMargin = DimenUtils.dip2px(context, 8)
        this.layoutParams = layoutParams
    }
}
