/*
 * A fixed-size card that shows one StoreItem from a list: a cover image, a book name and an
 * optional corner label. Each constructor inflates the data-binding layout into this view and
 * installs a click handler. setData then takes the item at the given position, fills the bound
 * views, and either picks one of two label styles or hides the label. A tap passes the stored item
 * and its position, as a string, to the listener, and then always passes the click to the
 * analytics helper.
 */
package com.obvenor.drama.view.store

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lib.data.StoreItem
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.StoreItemHorizontalBinding
import app.transform.loadImage
import listener.ItemClickListener
import app.util3.ThemeHelper as LayoutDirectionUtils
import app.util3.TextViewUtils
import app.util3.dipIntToPx
import app.util3.dpToPx
import util.dpToPx

class StoreItemHorizontalView : ConstraintLayout {

    private var storeItem: StoreItem? = null
    private var binding: StoreItemHorizontalBinding? = null
    private var clickListener: ItemClickListener? = null
    private var infoList: MutableList<StoreItem>? = null
    /**
     * Position of storeItem within infoList. It reaches the listener as its decimal string, so 3
     * becomes "3".
     */
    private var index = 0
    private var context: Context? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Only this constructor sets clickListener, so with the others a tap does nothing but the
     * tracking call.
     */
    constructor(context: Context, listener: ItemClickListener?) : super(context) {
        init()
        this.context = context
        this.clickListener = listener
    }

    fun init() {
        initBinding()
        initClickListener()
    }

    private fun initClickListener() {
        // storeItem and clickListener are read when the tap happens, so a tap before setData, or
        // with no listener, skips onItemClick.
        setOnClickListener { view ->
            if (storeItem != null && clickListener != null) {
                clickListener?.onItemClick(storeItem!!, "$index")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun initBinding() {
        // Attaching to this view as root makes the layout's views children of this
        // ConstraintLayout.
        binding =
            DataBindingUtil.inflate<StoreItemHorizontalBinding>(
                LayoutInflater.from(getContext()),
                (R.layout.store_item_horizontal),
                this,
                true
            )
        // The width is fixed at 109 dp and the height fills the parent; the 8 dp right margin
        // spaces neighbouring cards.
        val layoutParams: ViewGroup.MarginLayoutParams =
            ConstraintLayout.LayoutParams(
                109.dipIntToPx(), ViewGroup.LayoutParams.MATCH_PARENT
            )
        layoutParams.rightMargin = 8.dipIntToPx()
        setLayoutParams(layoutParams)
    }

    fun setData(infoList: MutableList<StoreItem>, index: Int) {
        // Index must lie in 0 until infoList.size, or the list access throws before any view
        // changes.
        val item = infoList[index]
        storeItem = item
        this.infoList = infoList
        this.index = index
        if (item != null) {
            TextViewUtils.setStringIfNotEmpty(
                binding?.tvBookName,
                item.bookName
            )
            binding?.ivCover?.loadImage(item.coverWap)

            // The label appears only for a corner with a non-empty name; every other case ends
            // with tvCorner set to GONE.
            if (item.corner != null
                && item.corner?.name.isNullOrEmpty().not()
            ) {
                // Corner type 4 uses the fixed label style with a leading icon
                if (item.corner?.cornerType == 4) {
                    binding?.tvCorner?.background =
                        AppCompatResources.getDrawable(getContext(), R.drawable.store_home_cover_corner_bg)
                    binding?.tvCorner?.setTextColor(
                        ContextCompat.getColor(
                            getContext(),
                            R.color.store_home_cover_hot_label_text
                        )
                    )
                    TextViewUtils.setStringIfNotEmpty(
                        binding?.tvCorner,
                        item.corner?.name
                    )
                    binding?.tvCorner?.visibility = View.VISIBLE
                    // The icon sits in the start slot, so it moves to the right side in a
                    // right-to-left layout.
                    binding?.tvCorner?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        getContext().getDrawable(R.drawable.store_ic_label_hot), null, null, null
                    )
                    binding?.tvCorner?.compoundDrawablePadding = 2.dipIntToPx()
                } else if (item.corner?.color.isNullOrEmpty().not()) {
                    // Clears any icon left by an earlier type-4 bind, since the same view can be
                    // bound again.
                    binding?.tvCorner?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    val drawable = GradientDrawable()
                    // The radius arguments are mirrored between RTL and LTR, so the 2 dp rounding
                    // switches sides with the layout direction.
                    if (LayoutDirectionUtils.isRtlLayout()) {
                        drawable.cornerRadii = LayoutDirectionUtils.getCornerRadii(2f.dpToPx(), 0f, 0f, 2f.dpToPx())
                    } else {
                        drawable.cornerRadii = LayoutDirectionUtils.getCornerRadii(0f, 2f.dpToPx(), 2f.dpToPx(), 0f)
                    }
                    // Color.parseColor throws on a malformed string. runCatching swallows that, so
                    // the shape keeps no parsed fill while the text is still shown.
                    runCatching { drawable.setColor(Color.parseColor(item.corner?.color)) }
                    binding?.tvCorner?.background = drawable
                    binding?.tvCorner?.setTextColor(
                        ContextCompat.getColor(
                            getContext(),
                            R.color.rank_cover_corner_text
                        )
                    )
                    TextViewUtils.setStringIfNotEmpty(
                        binding?.tvCorner,
                        item.corner?.name
                    )
                    binding?.tvCorner?.visibility = View.VISIBLE
                } else {
                    // A named corner that is neither type 4 nor has a color is hidden.
                    binding?.tvCorner?.visibility = View.GONE
                }
            } else {
                binding?.tvCorner?.visibility = View.GONE
            }
        }
    }

}
