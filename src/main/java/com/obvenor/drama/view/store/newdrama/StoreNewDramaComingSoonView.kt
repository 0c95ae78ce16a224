/*
 * Renders one coming-soon drama card in a store list. Construction inflates the layout, sizes the
 * reserve button and wires three click targets. bindData then fills the cover, title, play count,
 * introduction, shelf date, reservation state and trailer visibility from a StoreItem. The click
 * handlers read the item and the tracking fields stored by the constructor and bindData, log an
 * analytics event for the two buttons, and hand the item to the ItemClickListener.
 * updateReserveState changes the reservation after binding: it repaints the button and writes the
 * new status back into the bound item.
 */
package com.obvenor.drama.view.store.newdrama

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lib.data.StoreItem
import com.lib.download.strings.DownloadStrings
import com.obvenor.drama.R
import com.obvenor.drama.databinding.StoreNewDramaComingSoonBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import app.dimen.DimenUtils as DensityUtils
import app.transform.loadImage
import listener.ItemClickListener
import app.util3.DatePatternFormatter
import app.dimen.DimenUtils
import util.StringUtils
import app.util3.TextViewUtils
import app.util3.ThemeHelper

class StoreNewDramaComingSoonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The layout is inflated and attached during construction. This property must stay declared
     * above the init block: Kotlin runs initializers in order, and setup() reads binding.
     */
    val binding: StoreNewDramaComingSoonBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.store_new_drama_coming_soon,
        this,
        true
    )

    var hostContext: Context? = null
    /**
     * Holds the item last passed to bindData. Every click handler returns early while it is null.
     */
    var storeItem: StoreItem? = null
    var pageId: String? = null
    var sourceTag: String? = null
    /**
     * Kept as text. Both logging handlers convert it with toIntOrNull, so a non-numeric value such
     * as "3a" is logged as a null position.
     */
    var sourcePos: String? = null
    var sourceName: String? = null
    var sectionName: String? = null
    var moduleName: String? = null
    var clickListener: ItemClickListener? = null
    /**
     * bindData sets this and itemPosition, and onCardClick passes both as strings, so index 2
     * becomes "2".
     */
    var itemIndex = 0
    var itemPosition = 0

    init {
        setup()
    }

    /**
     * Delegates to the primary constructor first, so init has already inflated and laid out the
     * view before these fields are assigned.
     */
    constructor(
        context: Context,
        pageId: String?,
        sourceTag: String?,
        sourceName: String?,
        sourcePos: String?,
        clickListener: ItemClickListener?
    ) : this(context) {
        this.hostContext = context
        this.pageId = pageId
        this.sourceTag = sourceTag
        this.sourceName = sourceName
        this.sourcePos = sourcePos
        this.clickListener = clickListener
    }

    private fun setup() {
        adjustLayout()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.watchTrailer.setThrottledClickListener { onWatchTrailerClick() }
        binding.reserve.setThrottledClickListener { onReserveButtonClick() }
        // Registered on the card itself, so taps that the two buttons do not take open the item
        // through onCardClick.
        setThrottledClickListener { onCardClick() }
    }

    private fun onWatchTrailerClick() {
        val item = this.storeItem ?: return
        SensorLog.getInstance().logAewEvent(
            act_srn = "index_discover",
            act_name = "观看预告片",
            act_code = binding.tvWatchTrailer.text.toString(),
            act_bb_id = item.bookId ?: DownloadStrings.FALLBACK,
            act_bb_nm = item.bookName ?: DownloadStrings.FALLBACK,
            act_edt_idx = item.contentPos ?: 0,
            is_new_ui = "new",
            rec_id = sourceTag,
            rec_pos = sourcePos?.toIntOrNull(),
            rec_name = "新剧频道",
            mid_module = "",
            mid_module_id = "",
            mid_module_pos = item.columnPos ?: 0,
            mid_module_nm = "上架时间",
            mid_module_master = binding.tvShelfTime.text.toString(),
            tab_code = "comingsoon"
        )
        // Forwards to the reserve callback with a second argument of true. The event above has
        // already been logged with the current trailer label and shelf-date text.
        clickListener?.onReserveClick(item, true)
    }

    private fun adjustLayout() {
        setPadding(
            DimenUtils.dipIntToPx(16),
            0,
            DimenUtils.dipIntToPx(16),
            DimenUtils.dipIntToPx(12)
        )
        // Replaces any existing layout params with full width and content height.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )

        // Size the reserve button so that the longer of its two labels fits.
        val textPaint = binding.tvReserve.paint
        val reserveTextWidth = textPaint.measureText(context.getString(R.string.reserve))
        val reservedTextWidth = textPaint.measureText(context.getString(R.string.reserved))
        val maxTextWidth = maxOf(reserveTextWidth, reservedTextWidth)

        val params = binding.reserve.layoutParams
        // The width is the wider label plus 16dp on each side. On a 2x screen with labels
        // measuring 40px and 52px, this gives 52 + 32 + 32 = 116px, so the button does not resize
        // when its label switches.
        params.width = maxTextWidth.toInt() + DimenUtils.dipIntToPx(16) + DimenUtils.dipIntToPx(16)
        params.height = DimenUtils.dipIntToPx(26)
    }

    fun bindData(item: StoreItem?, pageTab: String?, sectionName: String?, index: Int, position: Int) {
        storeItem = item
        itemPosition = position
        this.sectionName = sectionName
        moduleName = pageTab
        itemIndex = index

        // Picked before the null check. The same drawable serves as both the placeholder and the
        // error image.
        val errorDrawableId = if (ThemeHelper.isDarkMode()) {
            R.drawable.placeholder_home_list_dark
        } else {
            R.drawable.placeholder_home_list_default
        }

        // With a null item the fields above are still stored, but the views keep whatever an
        // earlier bind showed.
        item ?: return

        binding.ivBookCover.loadImage(
            item.coverWap,
            errorDrawableId,
            errorDrawableId
        )

        TextViewUtils.setStringIfNotEmpty(binding.tvBookName, item.bookName)

        // A blank or null play count hides the whole row rather than leaving an empty label.
        if (!StringUtils.isBlankOrNull(item.playCount)) {
            binding.layoutPlayCount.visibility = VISIBLE
            TextViewUtils.setStringIfNotEmpty(binding.tvPlayCount, item.playCount)
        } else {
            binding.layoutPlayCount.visibility = GONE
        }

        if (!TextUtils.isEmpty(item.introduction)) {
            TextViewUtils.setStringIfNotEmpty(binding.tvIntroduction, item.introduction)
            binding.tvIntroduction.visibility = VISIBLE
        } else {
            binding.tvIntroduction.visibility = GONE
        }

        val shelfTimeView = binding.tvShelfTime
        // A null or non-positive timestamp falls through to the unknown string. Otherwise the
        // formatted date is compared with today's formatted date, and when the two strings match
        // the today string replaces the date.
        shelfTimeView.text = item.bookShelfTime?.let { timestamp ->
            timestamp.takeIf { it > 0 }?.let {
                val date = DatePatternFormatter.formatDate(it)
                val todayDate = DatePatternFormatter.formatDate(System.currentTimeMillis())
                if (todayDate == date) {
                    shelfTimeView.context.getString(R.string.today)
                } else {
                    date
                }
            }
        } ?: shelfTimeView.context.getString(R.string.unknown)

        // Only status 1 counts as reserved. A status of 0, null or any other value shows the
        // reservable state.
        when (item.reserveStatus) {
            1 -> {
                binding.tvReserve.text = context.getString(R.string.reserved)
                binding.tvReserve.isSelected = true
                binding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.savedItemOptionTitle))
                binding.ivReserve.setImageResource(R.drawable.ic_check_list)
            }

            else -> {
                binding.tvReserve.text = context.getString(R.string.reserve)
                binding.tvReserve.isSelected = false
                binding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.commonTextSecondary))
                binding.ivReserve.setImageResource(R.drawable.ic_add_list)
            }
        }

        // TextView.setLineHeight exists from API 28, so older devices keep the line spacing set in
        // the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.tvIntroduction.lineHeight = DensityUtils.dipToPx(context, 17)
            binding.tvBookName.lineHeight = DensityUtils.dipToPx(context, 19)
        }

        // The trailer button is shown only when a video path is present.
        if (item.reserveVideoPath.isNullOrEmpty()) {
            binding.watchTrailer.visibility = GONE
        } else {
            binding.watchTrailer.visibility = VISIBLE
        }
    }

    private fun onReserveButtonClick() {
        val item = this.storeItem ?: return

        // The action name depends on the status before the tap, and act_code takes the label as it
        // is currently shown.
        SensorLog.getInstance().logAewEvent(
            act_srn = "index_discover",
            act_name = when (item.reserveStatus) { 1 -> "预约按钮-取消预约" else -> "预约按钮-预约" },
            act_code = binding.tvReserve.text.toString(),
            act_bb_id = item.bookId ?: "",
            act_bb_nm = item.bookName ?: "",
            act_edt_idx = item.contentPos ?: 0,
            is_new_ui = "new",
            rec_id = sourceTag,
            rec_pos = sourcePos?.toIntOrNull(),
            rec_name = "新剧频道",
            mid_module = "",
            mid_module_id = "",
            mid_module_pos = item.columnPos ?: 0,
            mid_module_nm = "上架时间",
            mid_module_master = binding.tvShelfTime.text.toString(),
            tab_code = "comingsoon"
        )

        // This view does not change its own state here. The button repaints only through
        // updateReserveState.
        this.clickListener?.onReserveClick(item)
    }

    private fun onCardClick() {
        val item = this.storeItem ?: return
        // Null tracking fields are passed as empty strings, and the first argument is always
        // empty.
        clickListener?.onItemClick(
            "",
            item,
            pageId ?: "",
            sourceTag ?: "",
            sourceName ?: "",
            moduleName ?: "",
            sectionName ?: "",
            itemIndex.toString(),
            itemPosition.toString()
        )
    }

    /**
     * Any status other than 1 resets the bound item to 0, so a later reserve tap logs the matching
     * action name. With no bound item, only the views change.
     */
    fun updateReserveState(newStatus: Int) {
        if (newStatus == 1) {
            binding.tvReserve.text = context.getString(R.string.reserved)
            binding.tvReserve.isSelected = true
            binding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.savedItemOptionTitle))
            storeItem?.reserveStatus = 1
            binding.ivReserve.setImageResource(R.drawable.ic_check_list)
        } else {
            binding.ivReserve.setImageResource(R.drawable.ic_add_list)
            binding.tvReserve.text = context.getString(R.string.reserve)
            binding.tvReserve.isSelected = false
            binding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.color_959595))
            storeItem?.reserveStatus = 0
        }
    }
}
