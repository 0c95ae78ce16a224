/*
 * A fixed-width store card shows one entry of a ranked list: its title, its cover, a rank-number
 * image for positions 0 to 9, a background chosen by position and an optional corner tag. Every
 * constructor calls init, which inflates the layout and installs the click handler, so binding
 * exists before bindItem runs. Only the five-argument constructor also stores the channel values
 * and the listener. bindItem records the list, position and column data and then fills the views.
 * The click handler later reads those same fields, so a click before bindItem sends no item
 * callback but is still tracked.
 */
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
import com.obvenor.drama.R

class StoreItemRankView : RelativeLayout {

    /**
     * Set by setupBinding during init; views are always reached through safe calls.
     */
    private var binding: StoreItemRankBinding? = null
    private var item: StoreItem? = null
    private var items: List<StoreItem>? = null
    /**
     * The channel values stay empty strings unless the five-argument constructor sets them; the
     * click handler passes them on unchanged.
     */
    private var channelId = ""
    private var channelName = ""
    private var channelType = ""
    /**
     * Filled in bindItem from the item's rankVo, or an empty string when it has none.
     */
    private var rankId = ""
    private var channelContext: Context? = null
    var listener: ItemClickListener? = null
    private var columnPos: String = ""
    /**
     * Position of the bound item, sent with the click as a string, so position 3 is sent as "3".
     */
    private var index = 0
    private var columnName = ""

    constructor(context: Context) : super(context) {
        init()
    }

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
        setOnClickListener { view ->
            item?.let { item ->
                listener?.onItemClick("rank", item, channelId, channelName, channelType, rankId, columnName, columnPos, "$index")
            }
            // Runs on every click, even when no item has been bound.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun bindItem(infoList: List<StoreItem>, columnName: String, columnPos: String, position: Int) {
        // An out-of-range position throws here, before any field is updated.
        item = infoList[position]
        items = infoList
        index = position
        this.columnName = columnName
        this.columnPos = columnPos
        item?.let {
            rankId = it.rankVo?.rankId ?: ""
            TextViewUtils.setStringIfNotEmpty(binding?.bookName, it.bookName)
            // The alternate theme style uses the dark placeholder, and any other style uses the
            // light one; the same drawable serves both while loading and on error.
            val placeholder = if (ThemeHelper.isAlternateStyle()) R.drawable.ic_store_vertical_default else R.drawable.ic_store_vertical_default_light
            binding?.cover?.loadImage(it.coverWap, placeholder, placeholder)
            // Only positions 0 to 9 have a number image. From position 10 on, the icon is not
            // touched, so a reused view keeps its previous image.
            val rankRes = when (position) {
                0 -> R.drawable.rank_num_1
                1 -> R.drawable.rank_num_2
                2 -> R.drawable.rank_num_3
                3 -> R.drawable.rank_num_4
                4 -> R.drawable.rank_num_5
                5 -> R.drawable.rank_num_6
                6 -> R.drawable.rank_num_7
                7 -> R.drawable.rank_num_8
                8 -> R.drawable.rank_num_9
                9 -> R.drawable.rank_num_10
                else -> null
            }
            rankRes?.let { binding?.rankIcon?.setImageResource(it) }

            // Positions 0, 1 and 2 get their own backgrounds, and every later position shares the
            // common one.
            val ranklRes = when (position) {
                0 -> R.drawable.shape_store_rank1_bg
                1 -> R.drawable.shape_store_rank2_bg
                2 -> R.drawable.shape_store_rank3_bg
                else -> R.drawable.shape_store_rank_common_bg
            }
            binding?.rankBackground?.setBackgroundResource(ranklRes)

       // The tag appears only when the corner exists and has a non-empty name. Otherwise it is
       // hidden, which also clears a tag left by an earlier bind.
       if (it.corner != null
                && it.corner?.name?.length ?: 0 > 0
            ) {
                // cornerType 4 uses a fixed drawable and text color, and ignores corner.color.
                if (it.corner?.cornerType == 4) {
                    binding?.cornerTag?.background =
                        context.getDrawable(R.drawable.bg_book_cover_vip_tag)
                    binding?.cornerTag?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.rank_corner_vip_text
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

                    // Color.parseColor throws on an unparseable string. runCatching swallows that,
                    // so the tag is still shown but no fill color is set.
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
                            R.color.email_submit_text_enabled
                        )
                    )
                    TextViewUtils.setStringIfNotEmpty(binding?.cornerTag, it.corner?.name)
                    binding?.cornerTag?.visibility = VISIBLE
                } else {
                    // A corner with a name but no color is hidden.
                    binding?.cornerTag?.visibility = GONE
                }
            } else {
                binding?.cornerTag?.visibility = GONE
            }

        }
    }

    fun setupBinding() {
        // Inflated with attachToParent set to true, so the layout becomes this view's child.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.store_item_rank, this, true
        )
        // Each card is 136 dp wide and matches its parent's height, with an 8 dp right margin as
        // the gap to the next card.
        val layoutParams = LayoutParams(DimenUtils.dip2px(context, 136), LayoutParams.MATCH_PARENT)
        layoutParams.rightMargin = DimenUtils.dip2px(context, 8)
        this.layoutParams = layoutParams
    }
}
