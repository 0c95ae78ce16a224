/*
 * Shows one StoreItem as a fixed-width card in a horizontal row, with its cover, name, play count,
 * first tag that fits and a corner badge. Every constructor inflates the layout and installs the
 * click handler before anything else. bindData then picks the item by position, stores the column
 * context and fills the views. A tap forwards the item, with the channel and column fields and the
 * position, to clickListener under "topic_across", then reports the click to SensorsData.
 */
package com.obvenor.drama.view.store

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lib.data.StoreItem
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.StoreItemBigPicLateralNewBinding
import app.dimen.DimenUtils as DensityUtils
import app.transform.loadImage
import listener.ItemClickListener
import app.util3.SpannableTextUtils
import app.util3.TextViewUtils
import app.util3.ThemeHelper
import app.dimen.DimenUtils as ViewUnits

@SuppressLint("CustomViewStyleable")
class StoreItemBigPicLateralNewView : RelativeLayout {

    /**
     * Null until inflateLayout runs, so every use goes through a safe call.
     */
    var binding: StoreItemBigPicLateralNewBinding? = null

    var storeItem: StoreItem? = null

    var infoList: List<StoreItem>? = null

    /**
     * Index of storeItem within infoList, sent as a string with each click.
     */
    var position = 0

    var channelId = ""
    var channelName = ""
    var channelType = ""
    var columnPos = ""
    var columnId = ""
    var columnName = ""

    /**
     * Only the five-argument constructor assigns this, so it stays null otherwise; the code below
     * uses getContext() instead.
     */
    @JvmField
    var context: Context? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * initView runs before the channel fields and listener are set, which works because
     * dispatchItemClick reads them only when a tap happens.
     */
    constructor(context: Context, channelId: String, channelName: String, channelType: String, clickListener: ItemClickListener?) : super(
        context
    ) {
        initView()
        this.context = context
        this.channelId = channelId
        this.channelName = channelName
        this.channelType = channelType
        this.clickListener = clickListener
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView()
    }

    fun initView() {
        inflateLayout()
        bindClickListener()
    }

    private fun setTvTagVisibility(tag: TextView) {
        tag.visibility = VISIBLE
        tag.post {
            try {
                //超出
                if (tag.layout.getEllipsisCount(tag.lineCount - 1) > 0 && tag.maxLines == 1) {
                    tag.visibility = GONE
                }
            } catch (e: Exception) {
                XlogUtils.logException(e)
            }
        }
    }

    /**
     * The layout is attached to this view, and then this view's own params are replaced with a
     * 136dp width, full height and an 8dp gap on the right.
     */
    fun inflateLayout() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()), R.layout.store_item_big_pic_lateral_new, this, true
        )

        // 宽度136dp，间隔8dp
        val layoutParams = RelativeLayout.LayoutParams(ViewUnits.dpToPx(136), ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.rightMargin = ViewUnits.dpToPx(8)
        this.layoutParams = layoutParams
    }

    fun bindClickListener() {
        setOnClickListener {
            dispatchItemClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Does nothing until bindData has set storeItem, or while no clickListener is set.
     */
    private fun dispatchItemClick() {
        storeItem?.let { storeItem ->

            clickListener?.let {
                it.onItemClick(
                    "topic_across",
                    storeItem,
                    channelId,
                    channelName,
                    channelType,
                    columnId,
                    columnName,
                    columnPos,
                    position.toString()
                )
            }
        }
    }

    var clickListener: ItemClickListener? = null

    @SuppressLint("SetTextI18n")
    fun bindData(
        infoList: List<StoreItem>,
        columnId: String,
        columnName: String,
        columnPos: String,
        position: Int
    ) {
        // Throws if position is outside infoList, before any other field is updated.
        this.storeItem = infoList[position]
        this.infoList = infoList
        this.position = position
        this.columnId = columnId
        this.columnName = columnName
        this.columnPos = columnPos
        storeItem?.let {
            TextViewUtils.setStringIfNotEmpty(binding?.tvBookName, it.bookName)
            // The icon and count show only for a non-blank playCount; otherwise the text is
            // cleared so a reused view keeps no old count.
            if (!SpannableTextUtils.isBlankOrNull(it.playCount)) {
                binding?.ivPlayCount?.visibility = VISIBLE
                TextViewUtils.setStringIfNotEmpty(binding?.tvPlayCount,it.playCount)
            } else {
                binding?.ivPlayCount?.visibility = GONE
                binding?.tvPlayCount?.text = ""
            }
            //封面图
            val errorPic = if (ThemeHelper.isDarkMode()) {
                R.drawable.drawable_movie_logo_placeholder_dark
            } else {
                R.drawable.drawable_movie_logo_placeholder
            }
            binding?.let { binding ->
                binding.ivCover.loadImage(it.coverWap, errorPic, errorPic)
            }
            //tag
            if (!it.tags.isNullOrEmpty()) {
                // If binding is null, the elvis return leaves bindData at once, so the corner
                // badge and line height are skipped as well.
                binding?.apply {
                    if (ivCover == null) {
                        return
                    }
                    val tagLabelMaxWidth = ViewUnits.dpToPx(136) - tvTag.paddingEnd
                    val tagTextPaint = Paint()
                    // Takes the first tag whose width, measured at tvTag's text size, fits the
                    // card width minus the end padding. For example, with tags ["A very long tag",
                    // "New"], if the first is too wide then "New" is shown. If none fits, tvTag
                    // keeps whatever text it already had.
                    for (name in it.tags!!) {
                        tagTextPaint.textSize = tvTag.textSize
                        if (tagTextPaint.measureText(name) > tagLabelMaxWidth) {
                            continue
                        }
                        tvTag.text = name
                        break
                    }
                } ?: return

                // Visibility follows whatever text the loop left in tvTag.
                if (binding?.tvTag?.text.isNullOrEmpty()) {
                    binding?.tvTag?.visibility = GONE
                } else {
                    binding?.tvTag?.visibility = VISIBLE
                }
            } else {
                binding?.tvTag?.visibility = GONE
            }

            // 设置角标
            if (it.corner?.name?.isNotEmpty() == true) {

                // Type 4 uses a fixed drawable and text colour, and corner.color is ignored for
                // it.
                if (it.corner?.cornerType?.let { cornerType -> cornerType == 4 } == true) {
                    binding?.tvCorner?.background = AppCompatResources.getDrawable(getContext(), R.drawable.corner_shape_nd)
                    binding?.tvCorner?.setTextColor(ContextCompat.getColor(getContext(), R.color.app_FFF5E3))
                    TextViewUtils.setStringIfNotEmpty(binding?.tvCorner,it.corner?.name)
                    binding?.tvCorner?.visibility = VISIBLE
                } else {
                    // Any other type needs a colour string. Without one, the badge is hidden even
                    // though it has a name.
                    if (it.corner?.color?.isNotEmpty() == true) {
                        val whiteBG = GradientDrawable()
                        // The four radii are passed in reverse order for right-to-left layouts, so
                        // the badge shape mirrors with the layout.
                        whiteBG.setCornerRadii(if (ThemeHelper.isRtlLayout()) {
                            ThemeHelper.cornerRadii(ViewUnits.dpFloat(6.3f), 0f, 0f, ViewUnits.dpFloat(4f))
                        } else {
                            ThemeHelper.cornerRadii(0f, ViewUnits.dpFloat(6.3f), ViewUnits.dpFloat(4f), 0f)
                        })
                        // corner.color is a string Color.parseColor accepts, such as "#RRGGBB";
                        // any other leaves the background's colour unset.
                        runCatching { whiteBG.setColor(Color.parseColor(it.corner?.color)) }
                        // A new drawable is built on each bind, so colours from an earlier item do
                        // not carry over.
                        binding?.tvCorner?.background = whiteBG
                        binding?.tvCorner?.setTextColor(ContextCompat.getColor(getContext(), R.color.app_ffffff))
                        TextViewUtils.setStringIfNotEmpty(binding?.tvCorner,it.corner?.name)
                        binding?.tvCorner?.visibility = VISIBLE
                    } else {
                        binding?.tvCorner?.visibility = GONE
                    }
                }
            } else {
                binding?.tvCorner?.visibility = GONE
            }
        }
        // TextView.setLineHeight exists only from API 28, so older devices keep the line height
        // from the layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            binding?.tvBookName?.lineHeight = DensityUtils.dip2px(getContext(), 18)
        }
    }

}
