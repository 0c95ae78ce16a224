/*
 * Renders one cell of a horizontal list of dramas that can be reserved ahead of release, using a
 * data-bound layout. A cover image is loaded into it, and a gradient is built from the cover's
 * palette and drawn behind it. A date label appears only when this item starts a new group
 * compared with the previous item in the list. The action button takes one of three styles: play,
 * reserved or reserve. setChannelInfo supplies the channel data and the listener. bindItem
 * supplies the item. The click handlers and the tracking call do nothing until bindItem has stored
 * an item.
 */
package com.obvenor.drama.view.store

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.palette.graphics.Palette
import app.transform.loadImage
import app.util3.DatePatternFormatter
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lib.data.StoreItem
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.databinding.StoreItemNewDramaReserveBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import listener.ItemClickListener

class StoreItemNewDramaReserveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in initViews, which the init block calls, so it is set before any public method can
     * run.
     */
    private lateinit var mBinding: StoreItemNewDramaReserveBinding
    /**
     * Stays null until bindItem runs, and each click path checks it first.
     */
    private var storeItem: StoreItem? = null // 保存当前的 StoreItem
    private var clickListener: ItemClickListener? = null // 保存回调

    /**
     * These channel fields are empty strings until setChannelInfo runs. They are read only when a
     * click happens or an event is tracked.
     */
    private var channelId: String = ""

    private var channelName: String = ""

    private var channelType: String = ""

    private var channelPos: String = ""
    /**
     * These column fields are passed to the listener on a cell click. Tracking reads columnPos
     * from the item, not from this field.
     */
    private var position: Int = 0
    private var columnPos: String = ""
    private var columnId: String = ""
    private var columnName: String = ""

    init {
        initViews()
    }

    private fun initViews() {
        // 使用 DataBinding 加载布局
        val inflater = LayoutInflater.from(context)
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.store_item_new_drama_reserve,
            this,
            true
        )
        mBinding.lifecycleOwner = findViewTreeLifecycleOwner()
        // 设置 ConstraintLayout 的布局参数为 WRAP_CONTENT
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,  // 宽度
            LayoutParams.WRAP_CONTENT   // 高度
        )

        // 设置点击事件
        setThrottledClickListener {
            onReserveClick()
        }
        mBinding.reserve.setThrottledClickListener {
            onBookButtonClick()
        }
    }

    /**
     * 用于触发点击事件
     */
    private fun onReserveClick() {
        // Position is sent as a string, so position 3 becomes "3".
        storeItem?.let { item ->
            clickListener?.onItemClick(
                "reserve",
                item,
                channelId,
                channelName,
                channelType,
                columnId,
                columnName,
                columnPos,
                "$position"
            )
        }
    }

    /**
     * Reads itemList[position], and for any position above 0 also reads itemList[position - 1].
     * The position must therefore be a valid index into the list.
     */
    fun bindItem(
        itemList: List<StoreItem>,
        columnId: String,
        columnName: String,
        columnPos: String,
        position: Int
    ) {
        val item = itemList[position]
        storeItem = item
        this.position = position
        this.columnId = columnId
        this.columnName = columnName
        this.columnPos = columnPos
        val defaultImage: Int =
            if (ThemeHelper.isDarkMode()) R.drawable.default_book_cover_dark else R.drawable.default_book_cover_light
        // Clears the gradient left by an earlier bind, so a recycled view shows no stale colours
        // while the new cover loads.
        mBinding.ivGradient.setImageDrawable(null)
        mBinding.ivBookCover.loadImage(
            item.coverWap,
            defaultImage,
            defaultImage,
            object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on and show the error drawable.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    resource?.let {
                        context ?: return false
                        // Empty bitmaps are skipped, so no palette is built and the gradient stays
                        // cleared.
                        val bitmap = it.toBitmap().takeIf { bitmap -> bitmap.width > 0 && bitmap.height > 0 }
                            ?: return false
                        val palette = Palette.from(bitmap).generate()
                        applyPaletteBackground(palette)
                    }
                    // Returning false in every case means Glide still places the drawable into the
                    // ImageView itself.
                    return false
                }
            }
        )

        // The first item always shows its date label. Both the cover and the label get a start
        // margin of 0.
        if (position == 0) {
            val layoutParams = mBinding.ivBookCover.layoutParams as ConstraintLayout.LayoutParams

            // 设置 marginStart
            layoutParams.marginStart = 0

            mBinding.tvUpdateTime.visibility = View.VISIBLE
            val timeLayoutParams = mBinding.tvUpdateTime.layoutParams as ConstraintLayout.LayoutParams
            timeLayoutParams.marginStart = 0.dipIntToPx()
        } else {
            val currentItem = item
            val preItem = itemList[position - 1]
            val currentBookShelfStatus = currentItem.bookShelfStatus
            val preBookShelfStatus = preItem.bookShelfStatus
            val currentBookShelfTime = currentItem.bookShelfTime
            val preBookShelfTime = preItem.bookShelfTime
            XlogUtils.log(
                "reserveView",
                "currentItem.bookShelfStatus:$currentBookShelfStatus preItem.bookShelfStatus:$preBookShelfStatus" +
                        ";currentItem.bookShelfTime:$currentBookShelfTime preItem.bookShelfTime:$preBookShelfTime "
            )
            // When true, this item belongs to the same group as the previous one, so its label is
            // hidden. There are three ways this happens. First, both items have status 1. Second,
            // both items have equal status and both times are null. Third, both times are
            // non-null, format to the same date, and the statuses are equal. Because && binds
            // tighter than ||, each of these forms a separate alternative. For example, two
            // status-0 items with times on the same day give true, and the same items on different
            // days give false.
            val isReserved =
                if (currentBookShelfStatus == 1 && currentBookShelfStatus == preBookShelfStatus) {
                    true
                } else {
                    currentItem.bookShelfStatus == preItem.bookShelfStatus && currentItem.bookShelfTime == null && preItem.bookShelfTime == null || preBookShelfTime != null && currentItem.bookShelfTime?.let {
                        DatePatternFormatter.formatDate(preBookShelfTime) == DatePatternFormatter.formatDate(it) && preItem.bookShelfStatus == currentItem.bookShelfStatus
                    } ?: false
                }
            // 更新子视图 tvUpdateTime 的显示状态和 marginStart
            mBinding.tvUpdateTime.visibility = if (isReserved) View.GONE else View.VISIBLE
            val timeLayoutParams = mBinding.tvUpdateTime.layoutParams as ConstraintLayout.LayoutParams
            // A hidden label gets a 0dp margin, and a visible one gets an 8dp margin that
            // separates it from the previous group.
            timeLayoutParams.marginStart = if (isReserved) 0.dipIntToPx() else 8.dipIntToPx()

            val layoutParams = mBinding.ivBookCover.layoutParams as ConstraintLayout.LayoutParams

            // 设置 marginStart
            layoutParams.marginStart = 8.dipIntToPx()
        }

        // Status 1 overrides reserveStatus. The label shows the updated text, and the button is
        // styled for playing episodes.
        if (item.bookShelfStatus == 1) {
            mBinding.tvUpdateTime.text = context.getString(R.string.str_preview_updated)
            mBinding.tvReserve.text = context.getString(R.string.str_preview_watch_episodes)
            mBinding.ivReserveIcon.setImageResource(R.drawable.icon_play_read_preview_white)
            mBinding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.color_FEFEFF))
            mBinding.reserve.setBackgroundResource(R.drawable.shape_ffdde7_gradient_color_bg)
        } else {
            val bookShelfTime = item.bookShelfTime
            // A positive time is formatted and compared with today's formatted date. A match shows
            // the today string, and anything else shows the date itself. A null or zero time shows
            // the to-be-updated text.
            if (bookShelfTime != null && bookShelfTime > 0) {
                val currentTime = System.currentTimeMillis()
                val todayDate = DatePatternFormatter.formatDate(currentTime)
                val bookTime = DatePatternFormatter.formatDate(bookShelfTime)
                val displayText = if (todayDate == bookTime) {
                    context.getString(R.string.str_preview_today)
                } else {
                    bookTime
                }
                mBinding.tvUpdateTime.text = displayText
            } else {
                mBinding.tvUpdateTime.text = context.getString(R.string.str_preview_to_be_updated)
            }

            // These are the same two styles that setReserveState applies.
            if (item.reserveStatus == 1) {
                mBinding.tvReserve.text = context.getString(R.string.str_preview_reserved)
                mBinding.ivReserveIcon.setImageResource(R.drawable.icon_yaiyue_hearts)
                mBinding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.color_FF3F62))
                mBinding.reserve.setBackgroundResource(R.drawable.shape_ffdde7_gradient_color_bg)
            } else {
                mBinding.tvReserve.text = context.getString(R.string.str_preview_reserve)
                mBinding.ivReserveIcon.setImageResource(R.drawable.icon_play_read_preview_load)
                mBinding.reserve.setBackgroundResource(R.drawable.shape_black_gradient_color_bg)
                mBinding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.color_FEFEFF))
            }
        }
    }

    // 接收频道信息和回调接口
    fun setChannelInfo(
        channelId: String,
        channelName: String,
        channelType: String,
        channelPos: String,
        listener: ItemClickListener?
    ) {
        // Values are only stored here and read later, so this can run before or after bindItem.
        this.channelId = channelId
        this.channelName = channelName
        this.channelType = channelType
        this.channelPos = channelPos
        this.clickListener = listener
    }

    /**
     * The fallback for getDarkMutedColor is black, so a cover with no such swatch still yields a
     * colour.
     */
    private fun applyPaletteBackground(palette: Palette) {
        val dominantColor = palette.getDarkMutedColor(context.getColor(R.color.black))
        val gradientColors = IntArray(3)

        // Top color (transparent)
        gradientColors[0] = Color.TRANSPARENT

        // Dark muted color
        gradientColors[1] = dominantColor

        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(gradientColors[1], hsl)    // 转换为 HSL 格式

        // Moves saturation halfway toward 0.5. For example, 0.9 becomes 0.7 and 0.1 becomes 0.3,
        // which softens both very vivid and very grey colours.
        hsl[1] = (hsl[1] + 0.5f) / 2.0f

        gradientColors[1] = ColorUtils.HSLToColor(hsl)

        // The three stops are spaced evenly. The gradient therefore fades from transparent at the
        // top to the colour at the middle, and is solid from the middle down.
        gradientColors[2] = gradientColors[1]
        // Create GradientDrawable and set it as the image drawable
        val gradientDrawable = GradientDrawable().apply {
            colors = gradientColors
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
            shape = GradientDrawable.RECTANGLE
        }

        mBinding.ivGradient.setImageDrawable(gradientDrawable)
    }

    /**
     * A state of 1 gives the reserved style, and any other value gives the reserve style and sets
     * reserveStatus to 0. The change is written to the stored item, so a later button click tracks
     * the new state. bookShelfStatus is never checked here, so the play style set by bindItem can
     * be replaced.
     */
    fun setReserveState(state: Int) {
        if (state == 1) {
            mBinding.tvReserve.text = context.getString(R.string.str_preview_reserved)
            mBinding.ivReserveIcon.setImageResource(R.drawable.icon_yaiyue_hearts)
            mBinding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.color_FF3F62))
            mBinding.reserve.setBackgroundResource(R.drawable.shape_ffdde7_gradient_color_bg)
            storeItem?.reserveStatus = 1
        } else {
            mBinding.tvReserve.text = context.getString(R.string.str_preview_reserve)
            mBinding.ivReserveIcon.setImageResource(R.drawable.icon_play_read_preview_load)
            mBinding.reserve.setBackgroundResource(R.drawable.shape_black_gradient_color_bg)
            mBinding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.color_FEFEFF))
            storeItem?.reserveStatus = 0
        }
    }
    /**
     * The event is logged before the listener runs, so the recorded button text is the one shown
     * at click time.
     */
    private fun onBookButtonClick() {
        storeItem?.let { item ->
            when {
                // Status 1 is checked first, so a playable item is tracked as play even if
                // reserveStatus is 1.
                item.bookShelfStatus == 1 -> {
                    trackReserveEvent("预约按钮-播放剧集")
                }
                item.reserveStatus == 1 -> {
                    trackReserveEvent("预约按钮-取消预约")
                }
                else -> {
                    trackReserveEvent("预约按钮-预约")
                }
            }
            clickListener?.onBookAction(item)
        }
    }
    /**
     * Does nothing when no item is bound. A channelPos that is not numeric, including the default
     * empty string, is logged as null.
     */
    fun trackReserveEvent(eventName: String) {
        storeItem?.let { item ->
            SensorLog.instance.logEvent(
                page = "index_discover",
                action = "reserve",
                elementName = eventName,
                buttonText = mBinding.tvReserve.text.toString(),
                bookId = item.bookId,
                bookName = item.bookName,
                contentPos = item.contentPos,
                channelId = channelId,
                channelName = channelName,
                channelPos = channelPos.toIntOrNull(),
                channelType = channelType,
                moduleType = "reserve",
                moduleName = "新剧预约",
                columnPos = item.columnPos
            )
        }
    }
}
