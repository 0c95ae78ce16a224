/*
 * MemberChoiceView is an 80dp-wide card that shows a store item's cover, book name, one tag and an
 * optional corner badge. Each constructor inflates the binding and installs the click handler.
 * bind() stores the item and position that the click handler later reports, so a click before the
 * first bind only records the analytics event. The showSpecialBackground flag switches between two
 * styles: a 4dp or 7dp cover radius, the first tag that fits the width or simply the first tag,
 * and two badge shapes.
 */
package com.obvenor.drama.view.membership

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lib.data.StoreItem
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ItemMemberChoiceBinding
import app.transform.loadImage
import app.util3.TextViewUtils
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import app.util3.dpToPx
import util.dpToPx
import app.util3.ListUtils.isEmpty

class MemberChoiceView : RelativeLayout {

    /**
     * Set by initBinding during construction, with the inflated layout attached to this view, so
     * it is non-null after any constructor.
     */
    var binding: ItemMemberChoiceBinding? = null
    /**
     * Only the (context, listener) constructor assigns this. Views built any other way never
     * report clicks.
     */
    private var listener: OnItemClickListener? = null

    private var item: StoreItem? = null
    /**
     * Index reported to the listener. It is only meaningful after bind() has stored it.
     */
    private  var position = 0

    // 添加一个监听器接口，用于回调点击事件
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    constructor(context: Context) : super(context) {
        initBinding()
        setClickListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding()
        setClickListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initBinding()
        setClickListener()
    }

    constructor(context: Context, listener: OnItemClickListener?) : super(context) {
        initBinding()
        setClickListener()
        // Assigning after setClickListener is fine, because the handler reads the field at click
        // time, not at install time.
        this.listener = listener
    }

    private fun initBinding() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_member_choice, this, true)
        // The fixed 80dp width matches the image request width at 97 and the tag width budget at
        // 111.
        val layoutParams = LayoutParams(dipIntToPx(80), LayoutParams.WRAP_CONTENT)
        this.layoutParams = layoutParams
    }

    private fun setClickListener() {
        // The item check means the callback fires only after bind(). The analytics call at 82 runs
        // on every click regardless.
        setOnClickListener { v ->
            if (item != null) {
                if (listener != null) {
                    if (listener != null) {
                        listener?.onItemClick(position)
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    fun bind(item: StoreItem, position: Int, showSpecialBackground:Boolean) {
        this.item = item
        this.position = position

        //set image
        item.let {
            // Chosen per theme at each bind and used as both the loading and the error image.
            val placeholderRes = if (ThemeHelper.isDarkMode()) {
                R.drawable.banner_placeholder_night
            } else {
                R.drawable.banner_placeholder
            }
            // Requests the cover at 80x106dp, the card's width and cover height.
            binding?.ivCover?.loadImage(item.coverWap, dipIntToPx(80), dipIntToPx(106),
                placeholderRes, placeholderRes)
            TextViewUtils.setStringIfNotEmpty(binding!!.tvBookName, item?.bookName)
            if (showSpecialBackground) {
                binding?.ivCover?.cornerRadius = dipIntToPx(4).toFloat()
            } else {
                binding?.ivCover?.cornerRadius = dipIntToPx(7).toFloat()
            }

            if (!isEmpty(item.tags)) {
                if (showSpecialBackground) {
                    binding?.tvSpecialTag?.visibility = View.VISIBLE
                    binding?.tvTag?.visibility = View.GONE
                    val tagTv = binding?.tvSpecialTag
                    // The tag must fit the card width minus the tag's horizontal padding. For
                    // example, at 240px width with 12px padding each side, maxWidth is 216, so a
                    // tag measuring 230px is skipped.
                    val maxWidth = dipIntToPx(80) - tagTv!!.paddingLeft - tagTv.paddingRight
                    val paint = Paint()
                    // Cleared first so that if no tag fits, the empty text hides the view at 121
                    // instead of leaving an earlier bind's tag.
                    tagTv.text = ""
                    for (tag in item.tags!!) {
                        // Uses the view's text size so the measured width tracks the rendered
                        // size.
                        paint.textSize = tagTv.textSize
                        if (paint.measureText(tag) <= maxWidth) {
                            tagTv.text = tag
                            break // 找到符合条件的标签后跳出循环
                        }
                    }
                    if (tagTv.text.isEmpty()) {
                        binding?.tvSpecialTag?.visibility = View.GONE
                    } else {
                        binding?.tvSpecialTag?.visibility = View.VISIBLE
                    }
                } else {
                    binding?.tvSpecialTag?.visibility = View.GONE
                    binding?.tvTag?.visibility = View.VISIBLE
                    // Only the first tag is used here. Whether it fits is checked after layout by
                    // setTvTagVisibility.
                    binding!!.tvTag.text = item.tags?.get(0) ?: ""
                    setTvTagVisibility(binding!!.tvTag)
                }
            }else{
                binding!!.tvTag.visibility = View.GONE
                binding!!.tvSpecialTag.visibility = View.GONE
            }

            // A cornerType of 4 with a non-empty name takes precedence over any custom color. It
            // uses a drawable badge with dark text.
            if (item.corner != null && item.corner?.name?.isNotEmpty() == true &&
                item.corner?.cornerType != null && item.corner?.cornerType == 4) {
                if (showSpecialBackground) {
                    binding?.tvCorner?.background = AppCompatResources.getDrawable(context, R.drawable.badge_18plus_more_left)
                } else {
                    binding?.tvCorner?.background = AppCompatResources.getDrawable(context, R.drawable.badge_18plus_more)
                }
                binding?.tvCorner?.setTextColor(ContextCompat.getColor(context, R.color.c_0A2329))
                TextViewUtils.setStringIfNotEmpty(binding?.tvCorner, item.corner?.name)
                binding?.tvCorner?.visibility = View.VISIBLE
            } else if (item.corner != null && item.corner?.name?.isNotEmpty() == true &&
                item.corner?.color != null && item.corner?.color?.isNotEmpty() == true) {
                // Second case: a non-empty name plus a color string. The badge gets a drawn
                // background whose radii depend on the style and on layout direction.
                val customBackground = GradientDrawable()
                if (showSpecialBackground) {
                    // In RTL the same radius values are passed in mirrored order from the LTR
                    // call, so the rounded side flips with the layout.
                    if (ThemeHelper.isRtlLayout()) {
                        val cornerRadii = ThemeHelper.cornerRadii(4f.dpToPx(), 0f, 0f, 4f.dpToPx())
                        customBackground.cornerRadii = cornerRadii
                    } else {
                        val cornerRadii = ThemeHelper.cornerRadii(0f, 4f.dpToPx(), 4f.dpToPx(), 0f)
                        customBackground.cornerRadii = cornerRadii
                    }
                } else {
                    if (ThemeHelper.isRtlLayout()) {
                        val cornerRadii = ThemeHelper.cornerRadii(6.3f.dpToPx(), 0f, 0f, 4f.dpToPx())
                        customBackground.cornerRadii = cornerRadii
                    } else {
                        val cornerRadii = ThemeHelper.cornerRadii(0f, 6.3f.dpToPx(), 4f.dpToPx(), 0f)
                        customBackground.cornerRadii = cornerRadii
                    }
                }


                // An unparsable color string is swallowed here. The drawable keeps its default
                // fill and the badge is still shown.
                runCatching { customBackground.setColor(Color.parseColor(item.corner?.color)) }
                binding?.tvCorner?.background = customBackground
                binding?.tvCorner?.setTextColor(ContextCompat.getColor(context, R.color.pure_white))
                TextViewUtils.setStringIfNotEmpty(binding?.tvCorner, item.corner?.name)
                binding?.tvCorner?.visibility = View.VISIBLE
            } else {
                // Neither case matched, so a badge from a previous bind does not linger.
                binding?.tvCorner?.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the tag, then hides it after layout if it is a single line that had to be truncated.
     */
    private fun setTvTagVisibility(tvTag: TextView) {
        tvTag.visibility = VISIBLE
        tvTag.post { // 在 post 中执行，以确保测量完成
            try {
                val layout = tvTag.layout
                val lineCount = tvTag.lineCount
                // Checks the ellipsis count on the last laid-out line. If the layout is not yet
                // available, the resulting exception is caught and logged and the tag stays
                // visible.
                val ellipsisCount = layout.getEllipsisCount(lineCount - 1)
                if (ellipsisCount > 0) {
                    if (tvTag.maxLines == 1) tvTag.visibility = GONE
                }
            } catch (e: Exception) {
                XlogUtils.logException(e)
            }
        }
    }

}
