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

/**
 * Lighter rank card. It has no channel or column context, and its listener receives only the item
 * and its position.
 */
class StoreItemRankViewV2 : ConstraintLayout {

    private var binding: StoreItemRankV2Binding? = null
    private var item: StoreItem? = null
    private var items: List<StoreItem>? = null
    private var channelContext: Context? = null
    var listener: ItemClickListener? = null
    private var index = 0

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * The listener is set after init(). The click handler reads it only when a click happens, so
     * the order is safe.
     */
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
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }


    /**
     * position must be within infoList, otherwise the lookup throws.
     */
    fun bindItem(infoList: List<StoreItem>, position: Int) {
        item = infoList[position]
        items = infoList
        index = position
        item?.let {
            TextViewUtils.setStringIfNotEmpty(binding?.bookName, it.bookName)
            binding?.cover?.loadImage(it.coverWap)

            // Only positions 0 to 9 have an icon. Other positions keep the previously set image.
            val rankRes = when (position) {
                0 -> 2131232192
                1 -> 2131232194
                2 -> 2131232195
                3 -> 2131232196
                4 -> 2131232197
                5 -> 2131232198
                6 -> 2131232199
                7 -> 2131232200
                8 -> 2131232201
                9 -> 2131232193
                else -> null
            }
            rankRes?.let { binding?.rankIcon?.setImageResource(it) }
        }
    }

    private fun setupBinding() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            2131559064, this, true
        )
        // Width is 137dp with an 8dp right margin between cards.
        val layoutParams = LayoutParams(DimenUtils.dip2px(context, 137), LayoutParams.MATCH_PARENT)
        layoutParams.rightMargin = DimenUtils.dip2px(context, 8)
        this.layoutParams = layoutParams
    }
}
