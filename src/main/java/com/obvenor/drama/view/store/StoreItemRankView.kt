package com.obvenor.drama.view.store

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import app.dimen.DimenUtils
import app.transform.loadImage
import app.util3.TextViewUtils
import app.util3.ThemeHelper
import app.util3.dpToPx
import util.dpToPx

import com.lib.data.StoreItem
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.databinding.StoreItemRankBinding

import listener.ItemClickListener

/**
 * Rank card with a fixed width, filling the parent's height. The inflated binding is never null
 * after construction, because every constructor calls init().
 */
class StoreItemRankView : RelativeLayout {

    private var binding: StoreItemRankBinding? = null
    private var item: StoreItem? = null
    private var items: List<StoreItem>? = null
    private var channelId = ""
    private var channelName = ""
    private var channelType = ""
    private var rankId = ""
    private var channelContext: Context? = null
    var listener: ItemClickListener? = null
    private var columnPos: String = ""
    private var index = 0
    private var columnName = ""

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * init() runs before these fields are assigned. This is fine because the click handler reads
     * channelId, listener and the rest only when a click happens.
     */
    constructor(
        context: Context,
        channelId: String,
        channelName: String,
        channelType: String,
        listener: ItemClickListener?
    ) : super(context) {
        init()
        channelContext = context
        this.channelId = channelId
        this.channelName = channelName
        this.channelType = channelType
        this.listener = listener
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) 
        : super(context, attrs, defStyleAttr) {
        init()
    }

    fun init() {
        setupBinding()
        bindClickListener()
    }

    fun bindClickListener() {
        // Reads the bound item when the click happens. Before bindItem runs, a click reaches only
        // the tracking call.
        setOnClickListener { view ->
            item?.let { item ->
                listener?.onItemClick("rank", item, channelId, channelName, channelType, rankId, columnName, columnPos, "$index")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * position must be a valid index into infoList, otherwise the lookup throws. The same value is
     * passed to the listener as a string, so position 0 is reported as "0".
     */
    fun bindItem(infoList: List<StoreItem>, columnName: String, columnPos: String, position: Int) {
        item = infoList[position]
        items = infoList
        index = position
        this.columnName = columnName
        this.columnPos = columnPos
        item?.let {
            // Items without rankVo report an empty rankId.
            rankId = it.rankVo?.rankId ?: ""
            TextViewUtils.setStringIfNotEmpty(binding?.bookName, it.bookName)
            // The same theme-dependent drawable is used both while loading and on error.
            val placeholder = if (ThemeHelper.isAlternateStyle()) 2131231810 else 2131231811
            binding?.cover?.loadImage(it.coverWap, placeholder, placeholder)
            // Only positions 0 to 9 have an icon. For any other position, rankIcon keeps whatever
            // image it already had.
            val rankRes = when (position) {
                0 -> 2131232182
                1 -> 2131232184
                2 -> 2131232185
                3 -> 2131232186
                4 -> 2131232187
                5 -> 2131232188
                6 -> 2131232189
                7 -> 2131232190
                8 -> 2131232191
                9 -> 2131232183
                else -> null
            }
            rankRes?.let { binding?.rankIcon?.setImageResource(it) }

            // Positions 0, 1 and 2 each get their own background, and every later position shares
            // one.
            val ranklRes = when (position) {
                0 -> 2131232435
                1 -> 2131232436
                2 -> 2131232437
                else -> 2131232438
            }
            binding?.rankBackground?.setBackgroundResource(ranklRes)

       // The tag shows only when the corner has a non-empty name. Otherwise it is hidden so that
       // no earlier tag stays visible.
       if (it.corner != null
                && it.corner?.name?.length ?: 0 > 0
            ) {
                // Type 4 uses a fixed background and text color and ignores corner.color.
                if (it.corner?.cornerType == 4) {
                    binding?.cornerTag?.background =
                        context.getDrawable(2131231077)
                    binding?.cornerTag?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            2131099807
                        )
                    )

                    TextViewUtils.setStringIfNotEmpty(binding?.cornerTag, it.corner?.name)
                    binding?.cornerTag?.visibility = VISIBLE
                } else if (it.corner?.color?.length ?: 0 > 0) {
                    val d = GradientDrawable()
                    // Corner radii are mirrored for right-to-left layouts
                    if (ThemeHelper.isRtl()) {
                        d.cornerRadii = ThemeHelper.cornerRadii(6.3f.dpToPx(), 0f, 0f, 4.0f.dpToPx())
                    } else {
                        d.cornerRadii = ThemeHelper.cornerRadii(0f, 6.3f.dpToPx(), 4.0f.dpToPx(), 0f)
                    }

                    // The color is only checked for being non-empty. Color.parseColor throws
                    // IllegalArgumentException on any string it cannot parse.
                    runCatching {
                        d.setColor(
                            Color.parseColor(
                                it.corner?.color
                            )
                        )
                    }

                    binding?.cornerTag?.background = d
                    binding?.cornerTag?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            2131101292
                        )
                    )
                    TextViewUtils.setStringIfNotEmpty(binding?.cornerTag, it.corner?.name)
                    binding?.cornerTag?.visibility = VISIBLE
                } else {
                    // A named corner with no color and a type other than 4 gets no tag.
                    binding?.cornerTag?.visibility = GONE
                }
            } else {
                binding?.cornerTag?.visibility = GONE
            }

        }
    }

    fun setupBinding() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            2131559063, this, true
        )
        // Width is 136dp with an 8dp right margin, so a card takes 144dp along the row.
        val layoutParams = LayoutParams(DimenUtils.dip2px(context, 136), LayoutParams.MATCH_PARENT)
        layoutParams.rightMargin = DimenUtils.dip2px(context, 8)
        this.layoutParams = layoutParams
    }
}
