/*
 * A ConstraintLayout row that shows one points-redemption offer: it inflates its data-bound
 * layout, sizes itself and, on bind, fills in title, cost, optional progress and button state from
 * PointsRedemptionInfo and the balance from PointsManager. The highlighted flag picks between two
 * looks both when the view is built and in bind. Only the four-argument constructor inflates the
 * layout and wires the click. Clicks report the stored index, so bind should run before the row
 * can be tapped.
 */
package com.obvenor.drama.view.membership

import account.PointsManager
import app.transform.loadImage
import app.util3.dipIntToPx
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.lib.data.membership.PointsRedemptionInfo
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ItemPointsRedemptionBinding
import com.obvenor.drama.utils.setThrottledClickListener
import java.util.Locale

class PointsRedemptionView : ConstraintLayout {
    private var binding: ItemPointsRedemptionBinding? = null
    private var info: PointsRedemptionInfo? = null
    private var context: Context? = null
    private var clickListener: PointsRedemptionComponent.RedemptionListener? = null
    private var highlighted = false  // 是否高亮显示
    private var showProgress = false
    /**
     * Position passed back to the listener on click; set by bind and 0 until then.
     */
    private var itemIndex: Int = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context,
        clickListener: PointsRedemptionComponent.RedemptionListener?,
        highlighted: Boolean,
        showProgress: Boolean,
    ) : super(context) {
        this.context = context
        this.clickListener = clickListener
        this.highlighted = highlighted
        this.showProgress = showProgress

        // init must come after the field assignments, because inflateLayout reads highlighted to
        // choose the size.
        init()
    }

    private fun init() {
        inflateLayout()
        bindClickListener()
    }

    /**
     * The listener reads itemIndex when the click happens, so rebinding the row to another index
     * changes what is reported.
     */
    private fun bindClickListener() {
        binding?.redeemButton?.setThrottledClickListener {
            clickListener?.onRedemptionItemClick(itemIndex)
        }
    }

    private fun inflateLayout() {
        val inflater = LayoutInflater.from(getContext())
        binding = DataBindingUtil.inflate(inflater, R.layout.item_points_redemption, this, true)

        // Highlighted rows are 312x66 dp and plain rows are 291x89 dp; bind repeats these same
        // pairs, so change them together.
        val width = if (highlighted) 312.dipIntToPx() else 291.dipIntToPx()
        val height = if (highlighted) 66.dipIntToPx() else 89.dipIntToPx()

        val layoutParams = LayoutParams(width, height).apply {
            marginEnd = 8.dipIntToPx()
        }

        setLayoutParams(layoutParams)
    }

    @SuppressLint("SetTextI18n")
    fun bind(index: Int, info: PointsRedemptionInfo, screen: Int) {
        this.info = info
        this.itemIndex = index
        if (highlighted) {
            binding?.coverBackground?.visibility = GONE
            binding?.coverImage?.visibility = GONE
            binding?.highlightIcon?.visibility = VISIBLE
            setBackgroundResource(R.drawable.shape_points_redemption_bg_left_2)
            (binding?.titleText?.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 58.dipIntToPx()
            // Both branches anchor pointsLayout below titleText. Only the top margin differs: 3 dp
            // when highlighted and 8 dp when plain.
            val layoutParams = binding?.pointsLayout?.layoutParams as LayoutParams
            layoutParams.topToBottom = binding?.titleText?.id!!
            layoutParams.topMargin = 3.dipIntToPx()
            binding?.pointsLayout?.layoutParams = layoutParams
            binding?.redeemButton?.setTextColor(Color.WHITE)
            binding?.redeemButton?.setBackgroundResource(R.drawable.shape_points_get_bg_2)
        } else {
            // Plain rows clear any background the highlighted branch may have set on a previous
            // bind. The cover uses the default shape as placeholder and error image, and an empty
            // URL when pictureUrl is null.
            background = null
            binding?.coverBackground?.visibility = VISIBLE
            binding?.coverImage?.visibility = VISIBLE
            binding?.highlightIcon?.visibility = GONE
            val layoutParams = binding?.pointsLayout?.layoutParams as LayoutParams
            layoutParams.topToBottom = binding?.titleText?.id!!
            layoutParams.topMargin = 8.dipIntToPx()
            binding?.pointsLayout?.layoutParams = layoutParams
            binding?.coverImage?.let { image ->
                image.loadImage(
                    info.pictureUrl ?: "",
                    R.drawable.shape_cover_default_bg,
                    R.drawable.shape_cover_default_bg
                )
            }
            (binding?.titleText?.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 82.dipIntToPx()
            binding?.redeemButton?.setTextColor(Color.parseColor("#FF673715"));
            binding?.redeemButton?.setBackground(getResources().getDrawable(R.drawable.shape_points_get_bg))
        }
        // Progress appears only when enabled and the cost is positive, so a null or zero cost
        // falls through to the text-only branch.
        if (showProgress && (info.changePoints ?: 0) > 0) {
            binding?.progressBar?.apply {
                visibility = VISIBLE
                max = (info.changePoints ?: 0)
                val current = PointsManager.currentPoints()
                // The bar is capped at the cost. With 120 points and a cost of 100, the bar is
                // full at 100 while the text still reads 120/100.
                val remain = current.coerceAtMost(info.changePoints ?: 0)
                progress = remain
            }
            binding?.pointsText?.text = "${PointsManager.currentPoints()}/${info.changePoints}"
        } else {
            // Locale.ENGLISH keeps the number formatting independent of the device locale.
            binding?.progressBar?.visibility = GONE
            binding?.pointsText?.let { text ->
                text.text = String.format(
                    Locale.ENGLISH,
                    getContext().getString(R.string.dramabox_points_redemption_item_title),
                    info.changePoints,
                )
            }
        }
        //第一个，左边留点空
        if (index == 0) {
            // The first item gets a 16 dp start margin plus the usual 8 dp end margin. These
            // params replace the ones set in inflateLayout.
            val height = if (highlighted) 66.dipIntToPx() else 89.dipIntToPx()
            val width = if (highlighted) 312.dipIntToPx() else 291.dipIntToPx()
            val layoutParams = LayoutParams(width, height).apply {
                marginStart = 16.dipIntToPx()
                marginEnd = 8.dipIntToPx()
            }
            setLayoutParams(layoutParams)
        }
        // When screen is 1, the row spans the parent width with 16 dp margins on both sides.
        // Because this runs last, it overrides the index-0 params.
        if (screen == 1) {
            val height = if (highlighted) 66.dipIntToPx() else 89.dipIntToPx()
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height).apply {
                marginStart = 16.dipIntToPx()
                marginEnd = 16.dipIntToPx()
            }
            setLayoutParams(layoutParams)
        }
        binding?.titleText?.text = info.title
        // The button dims to half opacity when the balance is below the cost; a null cost counts
        // as 0, so it never dims then. The click stays wired either way.
        binding?.redeemButton?.let { m ->
            if (PointsManager.currentPoints() < (info.changePoints ?: 0)) {
                m.alpha = 0.5f
            } else {
                m.alpha = 1.0f
            }
        }
    }

}
