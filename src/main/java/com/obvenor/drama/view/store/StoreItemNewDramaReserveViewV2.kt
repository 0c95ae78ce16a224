/*
 * Renders one row of a drama store list as a ConstraintLayout: a cover, a release-date header and
 * a reserve or play button. bindItem takes the whole list and an index. It loads the cover, and
 * once the image arrives it builds a gradient background from the cover's colours. It also
 * compares the item with the previous one to decide whether the date header repeats. bindItem
 * stores the item and index that the two throttled click handlers later read, so clicks do nothing
 * until it has run. setReserveState changes the button and writes reserveStatus back into that
 * same item object.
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
import listener.ItemClickListener
import app.transform.loadImage
import app.util3.DatePatternFormatter
import app.util3.dipIntToPx
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lib.data.StoreItem
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.databinding.StoreItemNewDramaReserveV2Binding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener

class StoreItemNewDramaReserveViewV2@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :ConstraintLayout(context, attrs, defStyleAttr){
    /**
     * Assigned in initView, which init calls, so it is always set before any other member runs.
     */
    private lateinit var binding: StoreItemNewDramaReserveV2Binding
    /**
     * Holds the same object reference as the list element passed to bindItem, so setReserveState's
     * writes are visible through the caller's list.
     */
    var storeItem: StoreItem? = null
    /**
     * Index from bindItem, passed to onItemClick as a string.
     */
    private var position = 0
    private var itemClickListener : ItemClickListener? = null
    /**
     * Margins from the inflated layout, captured once so that rows other than the first can
     * restore them after position 0 has zeroed them on this same view instance.
     */
    private var coverMarginStart = 0
    private var releaseDateMarginStart = 0
    /**
     * Does nothing while storeItem is null. The btn field is read from the button's current label,
     * and a null channelId is reported as "0".
     */
    private fun trackClick(btn: String){
        storeItem?.apply {
            SensorLog.lazyInstance.logAewEvent(
                page = "index_discover",
                columnId = columnIdStr,
                btn = binding.tvReserve.text.toString(),
                btnName = btn,
                bookId = bookId,
                bookName = bookName,
                contentPos = contentPos,
                channelId = (channelId?:0).toString(),
                channelName = channelName,
                channelPos = channelPos,
                channelType = channelType.toString(),
                classId = columnIdStr,
                className = columnName,
                classPos = columnPos
            )
        }
    }
    init {
        initView()
    }
    private fun initView(){
        // The layout is attached to this view, so binding's root views become its children.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.store_item_new_drama_reserve_v2, this, true)
        // The cast assumes the cover and date views sit directly in a ConstraintLayout in that
        // layout file.
        coverMarginStart = (binding.ivBookCover.layoutParams as LayoutParams).marginStart
        releaseDateMarginStart = (binding.tvReleaseDate.layoutParams as LayoutParams).marginStart
        binding.lifecycleOwner = findViewTreeLifecycleOwner()
        // Replaces any layout params given at construction with wrap-content in both directions.
        val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,  // 宽度自适应
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        this.layoutParams = layoutParams
        // A click anywhere on the row that is not taken by the reserve button opens the item.
        setThrottledClickListener {
            onCoverClick()
        }
        binding.reserve.setThrottledClickListener {
            onReserveButtonClick()
        }
    }
    private fun onCoverClick(){
        storeItem?.let { item ->
            itemClickListener?.onItemClick(item, "$position")
        }
    }
    /**
     * Takes the palette's dark muted colour, falling back to the app default. It moves that
     * colour's saturation halfway toward 0.5 and draws a top-to-bottom gradient: transparent at
     * the top, then the adjusted colour from the middle stop down to the bottom.
     */
    private fun applyPaletteBackground(palette: Palette) {
        val defaultColor = context.getColor(R.color.store_palette_background_default)
        val color = palette.getDarkMutedColor(defaultColor)
        var opaqueColor = color
        val transparentColor = Color.TRANSPARENT
        val colors = intArrayOf(
            transparentColor,  // 顶部透明
            opaqueColor,       // 底部不透明
            opaqueColor        // 底部填充区域使用底部颜色
        )
        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(color, hsl)
        // Worked example: saturation 0.2 becomes 0.35 and 0.9 becomes 0.7, so results always lie
        // between 0.25 and 0.75.
        hsl[1] = (hsl[1] + 0.5f) / 2f
        opaqueColor = ColorUtils.HSLToColor(hsl)
        // These overwrite the unadjusted colour placed in the array above, so only the adjusted
        // colour is drawn.
        colors[1] = opaqueColor
        colors[2] = opaqueColor
        val gradientDrawable = GradientDrawable()
        gradientDrawable.colors = colors
        gradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        binding.ivBackground.setImageDrawable(gradientDrawable)
    }
    /**
     * The tracking label follows the same priority as bindItem: a shelved item (status 1) counts
     * as play before reserveStatus is checked. Tracking runs before onBookAction, so it records
     * the button text as it was before the listener acts.
     */
    private fun onReserveButtonClick() {
        storeItem?.apply {
            when{
                bookShelfStatus==1->trackClick("预约按钮-播放剧集")
                reserveStatus==1->trackClick("预约按钮-取消预约")
                else ->trackClick("预约按钮-预约")
            }
            itemClickListener?.onBookAction(this)
        }
    }
    /**
     * position must be a valid index in itemList. For any position above 0 the previous element is
     * read too.
     */
    fun bindItem(
        itemList:List<StoreItem>,
        position:Int
    ){
        val item = itemList[position]
        storeItem = item
        this.position = position
        // Clears the gradient from a previously bound cover so a reused view shows none while the
        // new image loads.
        binding.ivBackground.setImageDrawable(null)
        binding.ivBookCover.loadImage(
            item.coverWap,
            0,
            0,
            object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // A bitmap with zero width or height is skipped. Returning false in either
                    // callback lets Glide go on and display the result into the target as usual.
                    if (resource != null && context != null) {
                        // 取封面主色生成背景渐变
                        val bitmap = resource.toBitmap().takeIf { it.width > 0 && it.height > 0 } ?: return false
                        // Palette generation runs synchronously inside the callback.
                        val palette = Palette.from(bitmap).generate()
                        applyPaletteBackground(palette)
                    }
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            }
        )
        // The first row always shows the date header and sits flush at the start.
        if(position==0){
            (binding.ivBookCover.layoutParams as LayoutParams).marginStart = 0
            binding.tvReleaseDate.visibility = View.VISIBLE
            binding.dateIndicator.visibility = View.VISIBLE
            (binding.tvReleaseDate.layoutParams as LayoutParams).marginStart =
                dipIntToPx(0)
        } else {
            (binding.ivBookCover.layoutParams as LayoutParams).marginStart = coverMarginStart
            (binding.tvReleaseDate.layoutParams as LayoutParams).marginStart = releaseDateMarginStart
            val preItem = itemList[position - 1]
            val currentBookStatus = item.bookShelfStatus
            val preBookStatus = preItem.bookShelfStatus
            val currentBookShelfTime = item.bookShelfTime
            val preBookShelfTime = preItem.bookShelfTime
            XlogUtils.debug("reserveView", "currentItem.bookShelfStatus:${currentBookStatus} preItem.bookShelfStatus:${preBookStatus};currentItem.bookShelfTime:${currentBookShelfTime} preItem.bookShelfTime:${preBookShelfTime} ")
            // Headers are treated as the same group when both items are shelved, or when they
            // share a status and both times are null. Otherwise both times must be present, format
            // to the same date string and have equal status. Example: two unshelved items with
            // times on the same day hide the second header, but if one time is null the header
            // shows.
            val isSameDate = when {
                item.bookShelfStatus==1&& preItem.bookShelfStatus==1 -> {
                    true
                }

                item.bookShelfStatus==preItem.bookShelfStatus&&
                        item.bookShelfTime==null&&
                        preItem.bookShelfTime==null-> true

                else -> {
                    val preTime = preItem.bookShelfTime
                    val currentTime = item.bookShelfTime
                    if (preTime == null || currentTime == null) {
                        false
                    } else {
                        val dateStr1 = DatePatternFormatter.formatDate(preTime)
                        val dateStr2 = DatePatternFormatter.formatDate(currentTime)
                        // 如果日期字符串完全相同 且 状态不同，则返回 false
                        val dateResult = dateStr1 == dateStr2
                        dateResult && preItem.bookShelfStatus == item.bookShelfStatus
                    }
                }
            }
            // INVISIBLE rather than GONE keeps the header's space, so covers stay aligned across
            // rows.
            binding.tvReleaseDate.visibility = if(isSameDate)View.INVISIBLE else View.VISIBLE
            binding.dateIndicator.visibility = if(isSameDate)View.INVISIBLE else View.VISIBLE
        }

        when{
            // Shelved items always get the play look, whatever their reserveStatus.
            item.bookShelfStatus==1->{
                binding.tvReleaseDate.text = context.getString(R.string.text_play_to)
                binding.tvReserve.text = context.getString(R.string.text_play_lj)
                binding.ivReserve.setImageResource(R.mipmap.ic_btn_play)
                binding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.color_FF444444))
                binding.reserve.setBackgroundResource(R.drawable.store_item_reserved_button_background)
            }
            // A null or zero time falls through to the coming-soon branch. Only a positive time
            // shows a date, or the today string when its formatted date equals today's.
            item.bookShelfTime!=null&&item.bookShelfTime!!>0L->{
                val now = System.currentTimeMillis()
                val today = DatePatternFormatter.formatDate(now)
                val bookTime = DatePatternFormatter.formatDate(item.bookShelfTime!!)
                binding.tvReleaseDate.text = if(today==bookTime) context.getString(R.string.text_release_today) else bookTime
                when{
                    item.reserveStatus==1->{
                        binding.tvReserve.text = context.getString(R.string.text_reserved)
                        binding.ivReserve.setImageResource(R.mipmap.ic_btn_reserved)
                        binding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.color_FF9A05))
                        binding.reserve.setBackgroundResource(R.drawable.store_item_reserved_button_background)
                    }
                    else ->{
                        binding.tvReserve.text = context.getString(R.string.text_reserve)
                        binding.ivReserve.setImageResource(R.mipmap.ic_btn_reserved_plus)
                        binding.reserve.setBackgroundResource(R.drawable.store_item_reserved_button_background)
                        binding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.color_FF444444))
                    }
                }
            }
            else ->{
                binding.tvReleaseDate.text = context.getString(R.string.text_release_coming_soon)
                when{
                    item.reserveStatus==1->{
                        binding.tvReserve.text = context.getString(R.string.text_reserved)
                        binding.ivReserve.setImageResource(R.mipmap.ic_btn_reserved)
                        binding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.color_FF9A05))
                        binding.reserve.setBackgroundResource(R.drawable.store_item_reserved_button_background)
                    }
                    else ->{
                        binding.tvReserve.text = context.getString(R.string.text_reserve)
                        binding.ivReserve.setImageResource(R.mipmap.ic_btn_reserved_plus)
                        binding.reserve.setBackgroundResource(R.drawable.store_item_reserved_button_background)
                        binding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.color_FF444444))
                    }
                }
            }
        }
    }
    /**
     * Passing null removes the listener, and both click handlers then stop forwarding.
     */
    fun setItemClickListener(itemClickListener: ItemClickListener?){
        this.itemClickListener = itemClickListener
    }
    /**
     * 动态更新预约按钮状态
     * @param state 状态：1 已预约，其他任何值都视为未预约
     */
    fun setReserveState(state: Int) {
        // Applies whether or not the item is shelved, so on a shelved row it replaces the play
        // look with the reserve look.
        if (state == 1) {
            // 已预约状态：更新 UI 与本地数据
            binding.tvReserve.text = context.getString(R.string.text_reserved)
            binding.ivReserve.setImageResource(R.mipmap.ic_btn_reserved)
            binding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.color_FF9A05))
            binding.reserve.setBackgroundResource(R.drawable.store_item_reserved_button_background)
            // Writing back keeps later tracking labels and any rebind from the same list object
            // consistent with the button. It does nothing before bindItem has run.
            storeItem?.reserveStatus = 1
        } else {
            // 未预约状态：更新 UI 与本地数据
            binding.tvReserve.text = context.getString(R.string.text_reserve)
            binding.ivReserve.setImageResource(R.mipmap.ic_btn_reserved_plus)
            binding.reserve.setBackgroundResource(R.drawable.store_item_reserved_button_background)
            binding.tvReserve.setTextColor(ContextCompat.getColor(context, R.color.color_FF444444))
            storeItem?.reserveStatus = 0
        }
    }

}
