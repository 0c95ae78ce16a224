/*
 * Shows one entry of a reserve list as a card: `bindItem` fills it from a list entry, loads the
 * cover and tints a gradient overlay from the cover's colours, decides whether to show the date
 * label by comparing the entry with the one before it, and styles the reserve button from
 * `bookShelfStatus` and `reserveStatus`. The click handlers are attached once at construction and
 * read the `storeItem` and `position` left by the latest `bindItem`, so clicks do nothing until an
 * item is bound. `setListener` supplies the callback target. `updateReserveState` restyles the
 * button and keeps `storeItem` in step without a full rebind.
 */
package com.obvenor.drama.membership.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.databinding.DataBindingUtil
import androidx.palette.graphics.Palette

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lib.data.StoreItem
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewMembershipReserveItemViewBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener

import app.transform.ImageLoader
import app.util3.DatePatternFormatter
import app.util3.dipIntToPx

class MembershipReserveItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Stays null only until `inflateLayout` runs in `init`; every access still goes through safe
     * calls.
     */
    private var binding: ViewMembershipReserveItemViewBinding? = null
    /**
     * The entry from the latest `bindItem`; the click handlers read it, and `updateReserveState`
     * writes its `reserveStatus`.
     */
    private var storeItem: StoreItem? = null
    /**
     * The index passed to the latest `bindItem`; it is forwarded to `onItemShow` when the card is
     * clicked.
     */
    private var position: Int = 0
    /**
     * Null until `setListener` is called; while null, clicks still send the analytics event but
     * reach no callback.
     */
    private var listener: MembershipReserveView.ReserveListener? = null

    /**
     * Inflation must come first, because `bindClickListeners` looks up `llReserve` through
     * `binding`; in the reverse order the reserve button would get no listener.
     */
    init {
        inflateLayout()
        bindClickListeners()
    }

    private fun inflateLayout() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_membership_reserve_item_view,
            this,
            true
        )
        // Replaces this view's own layout params with wrap-content in both directions; a parent
        // that adds the view with its own params overrides these.
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * `position` must be a valid index into `data`, and for `position` > 0 the entry at `position
     * - 1` is read too. The item and index are stored first so that clicks made after binding act
     * on this entry.
     */
    fun bindItem(data: List<StoreItem>, position: Int) {
        val item = data.get(position);
        this.storeItem = item
        this.position = position
        // Clears the previous entry's tint so a reused card does not keep it while the new cover
        // loads; a new gradient appears only if the palette step below succeeds.
        binding?.ivGradient?.setImageDrawable(null)
        binding?.ivCover?.let { coverView ->
            ImageLoader.loadImage(
                coverView, item.coverWap, R.drawable.color_15_4a4a4a,
                R.drawable.color_15_4a4a4a,
                object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves Glide to show the error drawable as usual; no
                        // gradient is drawn on failure.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        resource ?: return false
                        context ?: return false
                        // An empty bitmap is skipped, so no gradient is set for it.
                        val bitmap = resource.toBitmap().takeIf { it.width > 0 && it.height > 0 }
                            ?: return false
                        // `Palette.generate()` is synchronous and runs inside this callback.
                        applyPaletteBackground(Palette.from(bitmap).generate())
                        // False lets Glide still put the cover into `ivCover`; the listener only
                        // adds the gradient.
                        return false;
                    }

                })
        }
        // The first card has no start margin and always shows its date label, because there is no
        // earlier entry to compare it with.
        if (position == 0) {
            val layoutParams =
                binding?.ivCover?.layoutParams as LayoutParams
            layoutParams.marginStart = 0
            binding?.tvTime?.visibility = VISIBLE
            val layoutTimeParams =
                binding?.tvTime?.layoutParams as LayoutParams
            layoutTimeParams.marginStart = dipIntToPx(0)
        } else {
            val layoutParams =
                binding?.ivCover?.layoutParams as LayoutParams
            layoutParams.marginStart = dipIntToPx(8)
            // 检查是否需要隐藏时间（BookShelfStatus、BookShelfTime 相同）
            val currentItem = item
            // Safe here because this branch only runs for `position` ≥ 1.
            val preItem = data[position - 1]
            val currentItemBookShelfStatus: Int? = currentItem.bookShelfStatus
            val preItemBookShelfStatus: Int? = preItem.bookShelfStatus
            val currentItemBookShelfTime: Long? = currentItem.bookShelfTime
            val preItemBookShelfTime: Long? = preItem.bookShelfTime
            XlogUtils.log(
                "reserveView", "currentItem.bookShelfStatus:${
                    currentItemBookShelfStatus
                } preItem.bookShelfStatus:${preItemBookShelfStatus}" +
                        ";currentItem.bookShelfTime:$currentItemBookShelfTime preItem.bookShelfTime:${preItemBookShelfTime} "
            )
            // Hidden when both entries have status 1, or when their statuses are equal and both
            // times are null, or when their statuses are equal and both times format to the same
            // string. For example, an entry with status 0 and a time, after one with status 0 and
            // a null time, falls to the last case, finds one time missing, and keeps the label
            // visible.
            val shouldHideTime =
                if (item.bookShelfStatus == 1 && preItem.bookShelfStatus == 1) {
                    true
                } else if ((item.bookShelfStatus == preItem.bookShelfStatus) && item.bookShelfTime == null && preItem.bookShelfTime == null) {
                    true
                } else {
                    preItem.bookShelfTime
                        ?.let { preTime ->
                            item.bookShelfTime?.let { currentTime ->
                                val sameDayStr: Boolean =
                                    DatePatternFormatter.formatDate(preTime) == DatePatternFormatter.formatDate(
                                        currentTime
                                    )
                                (sameDayStr && preItem.bookShelfStatus == item.bookShelfStatus)
                            } ?: false
                        }
                        ?: false
                }
            binding?.tvTime?.let { tvTime ->
                tvTime.visibility = if (shouldHideTime) GONE else VISIBLE
                val layoutTimeParams = tvTime.layoutParams as LayoutParams
                layoutTimeParams.marginStart =
                    if (shouldHideTime) dipIntToPx(0) else dipIntToPx(8)
            }

        }
        // 如果bookshelf_status 是1 则正在播放，time时间改为正在播放，对应文案为已在追
        if (item.bookShelfStatus == 1) {
            // Status 1 takes precedence over both `bookShelfTime` and `reserveStatus`; this card
            // always shows the play style, whatever its reserve state.
            binding?.tvTime?.setText(context.getString(R.string.reserve_time_play))
            binding?.tvReserve?.setText(context.getString(R.string.reserve_included))
            binding?.ivReserve?.setImageResource(R.drawable.icon_reserve_play)
            binding?.tvReserve?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_ffffff
                )
            )
            binding?.llReserve?.setBackgroundResource(R.drawable.shape_reserve_shelved_bg)


        } else if (item.bookShelfTime
                ?.let { it > 0 } == true
        ) {
            // If the current time and the shelf time format to the same string, the label reads as
            // added today; otherwise it shows the formatted shelf time itself.
            val today = DatePatternFormatter.formatDate(System.currentTimeMillis())
            val pre = DatePatternFormatter.formatDate(item.bookShelfTime ?: 0L)
            binding?.tvTime?.setText(if (today == pre) context.getString(R.string.reserve_today_added) else pre)
            // Only the value 1 counts as reserved; null or any other value gets the add style.
            if (item.reserveStatus != 1) {
                // onclick 添加
                binding?.tvReserve?.setText(context.getString(R.string.reserved_deskreserve))
                binding?.ivReserve?.setImageResource(R.drawable.reserve_add_icon)
                binding?.tvReserve?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_ffffff
                    )
                )
                binding?.llReserve?.setBackgroundResource(R.drawable.shape_reserve_no_bg)
                // onclick 取消
            } else {
                binding?.tvReserve?.setText(context.getString(R.string.reserve_cancel))
                binding?.ivReserve?.setImageResource(R.drawable.icon_reserve_already)
                binding?.tvReserve?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_base
                    )
                )
                binding?.llReserve?.setBackgroundResource(R.drawable.shape_reserve_shelved_bg)
            }
        } else {
            // Reached when `bookShelfTime` is null or not positive, so the label falls back to
            // generic text instead of a date.
            binding?.tvTime?.setText(context.getString(R.string.reserve_desk_play_at))
            if (item.reserveStatus != 1) {
                // onclick 添加
                binding?.tvReserve?.setText(context.getString(R.string.reserved_deskreserve))
                binding?.ivReserve?.setImageResource(R.drawable.reserve_add_icon)
                binding?.tvReserve?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_ffffff
                    )
                )
                binding?.llReserve?.setBackgroundResource(R.drawable.shape_reserve_no_bg)
                // onclick 取消
            } else {
                binding?.tvReserve?.setText(context.getString(R.string.reserve_cancel))
                binding?.ivReserve?.setImageResource(R.drawable.icon_reserve_already)
                binding?.tvReserve?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_base
                    )
                )
                binding?.llReserve?.setBackgroundResource(R.drawable.shape_reserve_shelved_bg)
            }

        }
    }

    private fun applyPaletteBackground(palette: Palette) {
        // Falls back to `color_292929` when the palette has no dark muted swatch.
        val darkMuted = palette.getDarkMutedColor(context.getColor(R.color.color_292929))
        val hslArray = FloatArray(3)
        ColorUtils.colorToHSL(darkMuted, hslArray)
        // Pulls saturation halfway toward 0.5, so the result always lies in 0.25..0.75; for
        // example, 0.2 becomes 0.35 and 1.0 becomes 0.75.
        hslArray[1] = (hslArray[1] + 0.5f) / 2
        val color = ColorUtils.HSLToColor(hslArray)
        // With three stops the gradient runs from transparent at the top to full colour at the
        // middle, then stays solid to the bottom.
        val colorArrays = intArrayOf(Color.TRANSPARENT, color, color)
        val gradientDrawable = GradientDrawable().apply {
            this.colors = colorArrays
            this.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            this.shape = GradientDrawable.RECTANGLE
        }
        binding?.ivGradient?.setImageDrawable(gradientDrawable)
    }

    private fun bindClickListeners() {
        // Tapping the whole card reports the item as shown, tagged "reserve", along with its bound
        // index.
        setThrottledClickListener {
            val item = storeItem
            val pos = position
            item?.let {
                listener?.onItemShow("reserve", it, pos)
            }
        }
        binding?.llReserve?.setThrottledClickListener {
            val item = storeItem
            item?.let {
                // Picks the event label using the same precedence as `bindItem`: shelf status 1
                // first, then reserve status. Reporting before calling the listener means
                // `clickTarget` records the button text that was visible at the click.
                if (it.bookShelfStatus == 1) {
                    reportReserveClick("预约按钮-播放剧集")
                } else if (it.reserveStatus == 1) {
                    reportReserveClick("预约按钮-取消预约")
                } else {
                    reportReserveClick("预约按钮-预约")
                }
                listener?.onItemClick(it)
            }
        }
    }

    /**
     * Only a value of 1 sets the reserved look; any other value sets the add look and stores 0.
     * The time label and `bookShelfStatus` are left unchanged.
     */
    fun updateReserveState(reserveStatus: Int) {
        if (reserveStatus == 1) {
            // 已预约状态
            binding?.tvReserve?.setText(context.getString(R.string.reserve_cancel))
            binding?.ivReserve?.setImageResource(R.drawable.icon_reserve_already)
            binding?.tvReserve?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_base
                )
            )
            binding?.llReserve?.setBackgroundResource(R.drawable.shape_reserve_shelved_bg)
            // Keeps the bound entry in step, so the next click's event choice in
            // `bindClickListeners` sees the new state.
            storeItem?.reserveStatus = 1
        } else {
            // 未预约状态
            binding?.tvReserve?.setText(context.getString(R.string.reserved_deskreserve))
            binding?.ivReserve?.setImageResource(R.drawable.reserve_add_icon)
            binding?.tvReserve?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_ffffff
                )
            )
            binding?.llReserve?.setBackgroundResource(R.drawable.shape_reserve_no_bg)
            storeItem?.reserveStatus = 0
        }
    }

    private fun reportReserveClick(eid: String) {
        // `sourceFrom` depends on `isReserveEnabled()`; a missing listener counts as false and
        // gives "my_membership". Nothing is sent if no item is bound.
        storeItem?.let { item ->
            SensorLog.getLazyInstance().logAewEvent(
                sourceFrom = if (listener?.isReserveEnabled() == true) {
                    "member_points"
                } else {
                    "my_membership"
                },
                viewpoint = "reserve",
                eid = eid,
                clickTarget = binding?.tvReserve?.text.toString(),
                bookId = item.bookId,
                bookName = item.bookName,
                folderPos = item.contentPos,
                folderName = "reserve",
                folderType = "新剧预约",
                sourcePos = item.columnPos,
            )
        }
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks, though clicks are still
     * reported.
     */
    fun setListener(listener: MembershipReserveView.ReserveListener?) {
        this.listener = listener
    }
}
