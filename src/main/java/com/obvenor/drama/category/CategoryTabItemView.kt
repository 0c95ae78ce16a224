/*
 * Draws one tab, a text label from the inflated layout whose margins, text, colour and background
 * are set by bind. A tap passes this view, with null as the second argument, to the
 * TabClickListener and then reports the click to the analytics tracker. The listener identifies
 * the tab from the view's tag, not from the tagInfo field here.
 */
package com.obvenor.drama.category

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import category.TabClickListener
import category.TagInfo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.CategoryTabItemBinding
import app.util3.dipIntToPx

class CategoryTabItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: CategoryTabItemBinding? = null
    private var tabClickListener: TabClickListener? = null
    private var tagInfo: TagInfo? = null

    constructor(context: Context, tabClickListener: TabClickListener?) : this(context) {
        this.tabClickListener = tabClickListener
    }

    init {
        initView()
    }

    fun initView() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.category_tab_item,
            this,
            true
        )

        setOnClickListener {
            tabClickListener?.onTabSelected(it, null)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun bind(tagInfo: TagInfo, isFirst: Boolean, isEnd: Boolean) {
        this.tagInfo = tagInfo
        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // The first tab gets 16dp start and 4dp end margins, the last gets 4dp start and 16dp end,
        // and all others get 4dp on each side, so neighbouring tabs sit 8dp apart. A single tab
        // counts as both first and last and takes the first branch.
        if (isFirst) {
            layoutParams.marginStart = 16.dipIntToPx()
            layoutParams.marginEnd = 4.dipIntToPx()
        } else if (isEnd) {
            layoutParams.marginEnd = 16.dipIntToPx()
            layoutParams.marginStart = 4.dipIntToPx()
        } else {
            layoutParams.marginStart = 4.dipIntToPx()
            layoutParams.marginEnd = 4.dipIntToPx()
        }
        binding?.tabText?.layoutParams = layoutParams
        binding?.tabText?.text = tagInfo.name
        // Both branches set colour, typeface and background, because a recycled view may still
        // carry the other style.
        if (tagInfo.isSelected) {
            binding?.tabText?.setTextColor(Color.parseColor("#fff8024c")) // 粉色
            binding?.tabText?.setTypeface(null, Typeface.NORMAL)
            binding?.tabText?.background =
                AppCompatResources.getDrawable(context, R.drawable.category_tab_selected_bg)
        } else {
            binding?.tabText?.setTextColor(resources.getColor(R.color.text_color_black)) // 黑色
            binding?.tabText?.setTypeface(null, Typeface.NORMAL)
            binding?.tabText?.background = null
        }
    }
}
