/*
 * Renders one StoreItem as a grid card: the layout is inflated once at construction, and bindItem
 * fills the cover, title, play count, either a rank label or a tag row, and a corner badge.
 * Because a card can be rebound, many branches also reset views that an earlier item may have
 * changed. A tap on the card goes to the ItemClickListener with the content position. A tap on the
 * rank label logs an analytics event and opens the ranking page, and a tap on a tag chip opens
 * that tag's page. Tags are shown either as separate chips or as one joined text line, chosen by a
 * feature flag. Either way, at most three tags are kept, and only those that fit the card width
 * less 20dp.
 */
package com.obvenor.drama.view.store

import config.AppConfig
import app.transform.loadImage
import android.text.TextUtils as StringHelper
import app.util3.TextViewUtils
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import app.util3.dpToPx
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lib.data.StoreItem
import com.obvenor.drama.R
import com.obvenor.drama.databinding.StoreItemGridViewV2Binding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.DramaTextView
import listener.ItemClickListener

/**
 * Sizes are in pixels: itemHeight fixes the cover height in initView, and itemWidth bounds the tag
 * row in bindItem. The listener may be null, in which case card taps do nothing.
 */
class StoreItemGridViewV2(
    mContext: Context,
    private val itemWidth: Int,
    private val itemHeight: Int,
    private val listener: ItemClickListener?
) : ConstraintLayout(mContext) {

    /**
     * Set by inflateView during init. Every other method reaches the views through it with safe
     * calls.
     */
    private var binding: StoreItemGridViewV2Binding? = null

    /**
     * The last item passed to bindItem. The click listeners read it when tapped, so taps before
     * the first bind do nothing.
     */
    private var item: StoreItem? = null
    /**
     * Sent to the listener as a string. It comes from item.contentPos, or 0 when that is null,
     * unless the two-argument bindItem overrides it.
     */
    private var contentPosition = 0
    private val context = mContext
    /**
     * Names of the tag chips actually added during the last bind. It is cleared on every bind and
     * filled only on the chip path, so it stays empty when the rank label or the joined text line
     * is shown.
     */
    var showTagList = mutableListOf<String>()
        private set

    init {
        initView()
    }

    /**
     * The listeners are registered once and read item at tap time, so rebinding needs no new
     * listeners.
     */
    private fun bindClickListeners() {
        this.setThrottledClickListener {
            val storeItem = item
            if (storeItem != null) {
                listener?.onItemClick(storeItem, contentPosition.toString() + "")
            }
        }
        // Acts only when the item has a rankVo with a rankType. The analytics event is sent first,
        // then the type is converted to Int for JumpUtils.openRank.
        binding?.tvRank?.setThrottledClickListener {
            val data = item
            data?.rankVo?.rankType?.let {
                val rankType: Int = it.toInt()
                SensorLog.get().logEvent(
                    "index_discover",
                    click_element_name = data.rankVo!!.rankButtonName,
                    rank_des = data.rankVo!!.recCopy,
                    series_id = data.bookId,
                    content_pos = data.contentPos,
                    channel_genre_name = data.channelName,
                    modular_name = data.channelId?.toString() ?: "0",
                    col_group_name = data.columnName,
                    col_group_id = data.columnIdStr,
                    col_group_div_id = data.columnIdStr,
                    col_group_style = data.corner?.cornerTypeStr ?: "",
                    corner_name = data.corner?.name ?: "",
                )
                // The cast needs this view to have been built with an Activity as its context.
                JumpUtils.openRank(context as Activity, rankType)
            }
        }

    }

    private fun inflateView() {
        // attachToRoot is true, so the layout's views become children of this card.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.store_item_grid_view_v2,
            this,
            true
        )
    }

    /**
     * Called from init. It inflates first so the binding exists before the listeners, cover height
     * and background are applied.
     */
    fun initView() {
        inflateView()
        bindClickListeners()
        binding?.imgCover?.let {
            // Only the cover height is fixed; its width follows the parent.
            it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, itemHeight)
        }
        binding?.viewBg?.setBackgroundResource(R.drawable.drama_hot_item_background_grid_small)
    }

    /** [bindItem] for a list that gives the position itself: it is reported as the content position. */
    fun bindItem(item: StoreItem, position: Int) {
        bindItem(item)
        // Must come after the call above, which sets contentPosition from item.contentPos; this
        // line then overrides that value.
        contentPosition = position
    }

    /**
     * Fills the card from item. The mask starts hidden and is shown only once the cover loads.
     * Next, either the rank label or the tag row takes the slot under the title, and the corner
     * badge is handled last.
     */
    fun bindItem(item: StoreItem) {
        this.item = item
        // Cleared first so the list never holds names from a previously bound item.
        showTagList.clear()
        contentPosition = item.contentPos ?: 0
        this.item?.let { data ->
            binding?.ivMask?.visibility = View.GONE
            // Glide calls onResourceReady when the cover arrives, so the mask appears only over a
            // loaded image and stays hidden after a failure.
            binding?.imgCover?.loadImage(
                data.coverWap,
                listener = object : RequestListener<Drawable> {
                    // Returning false leaves failure handling to Glide.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean = false

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding?.ivMask?.visibility = View.VISIBLE
                        // Returning false lets Glide still place the drawable into the cover view.
                        return false
                    }
                }
            )

            TextViewUtils.setStringIfNotEmpty(binding?.tvBookName, this.item!!.bookName)
            // When playCount is empty, the icon is hidden and the text cleared, so a rebound card
            // keeps no count from its previous item.
            if (StringHelper.isEmpty(data.playCount).not()) {
                binding?.ivPlayCount?.visibility = View.VISIBLE
                TextViewUtils.setStringIfNotEmpty(binding?.tvPlayCount, data.playCount)
            } else {
                binding?.ivPlayCount?.visibility = View.GONE
                binding?.tvPlayCount?.text = ""
            }

            val recCopy = item.rankVo?.recCopy
            // A non-empty rank caption takes the slot and hides the tag row. The label gets an end
            // drawable, centered white text, an 18dp height and a 6dp top margin.
            if (recCopy?.isNotEmpty() == true) {
                val drawable = ContextCompat.getDrawable(context, R.drawable.hot_drama_store_more)
                // Bounds come from the drawable's minimum size. If the drawable is null, the label
                // simply has no end icon.
                if (drawable != null) drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                )
                binding?.tvRank?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                binding?.tvRank?.text = recCopy
                binding?.tvRank?.setBackgroundResource(R.drawable.drama_ranking_theme_small_card)
                binding?.tvRank?.setTextColor(ContextCompat.getColor(context, R.color.drama_white))
                binding?.tvRank?.textAlignment = View.TEXT_ALIGNMENT_CENTER
                binding?.tvRank?.gravity = Gravity.CENTER
                binding?.tvRank?.visibility = View.VISIBLE

                binding?.tagLayout?.visibility = View.GONE
                // The params object is edited in place. The cast assumes tvRank's layout params
                // are ConstraintLayout params.
                val params = binding?.tvRank?.layoutParams as ConstraintLayout.LayoutParams
                params.height = dipIntToPx(18)
                params.topMargin = dipIntToPx(6)

            } else {
                binding?.tvRank?.visibility = View.GONE

                // The flag string is split on commas and checked for the exact entry BISERIAL.
                // Entries are not trimmed, so "A,BISERIAL" matches but "A, BISERIAL" does not. A
                // match selects tagV3s as chips; otherwise the plain tags are joined into one text
                // line.
                val split = AppConfig.getFeatureFlags().split(",")
                var showMore = split.contains("BISERIAL")
                val showTagV3 = if (showMore) data.tagV3s else data.tags
                // The separator for the joined text line. Null becomes empty, so the tags would
                // then run together.
                val connectKey = data.markNamesConnectKey ?: ""
                binding?.tagLayout?.removeAllViews()
                if (!showTagV3.isNullOrEmpty()) {
                    binding?.tagLayout?.removeAllViews()
                    // Width budget in pixels: itemWidth minus 20dp. On the chip path, each
                    // accepted chip reduces it.
                    var supperLength = itemWidth - dipIntToPx(20)
                    var showNumber = 0

                    val storeList = mutableListOf<String>()
                    if (showMore) {
                        // Adds up to 3 clickable tags while they still fit into the remaining width
                        data.tagV3s?.forEach { tag ->
                            if (showNumber >= 3) {
                                return@forEach
                            }

                            // The English name is preferred for the analytics field and the
                            // tag-page label, then tagName, then an empty string. The chip's own
                            // text is always tagName.
                            val tagNameStr = tag.tagEnName ?: tag.tagName ?: ""
                            val tagLinearLayout = LinearLayout(context).apply {
                                orientation = LinearLayout.HORIZONTAL
                                background = ContextCompat.getDrawable(context, R.drawable.drama_tag_bg_small_grid)
                                layoutParams = ViewGroup.MarginLayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                                // A tap on a chip opens the tag page with the literal source
                                // doubleCard and logs an event. Because the chip handles the tap
                                // itself, it does not reach the card's ItemClickListener.
                                setOnClickListener {
                                    JumpUtils.openTag(
                                        context,
                                        tag.tagName,
                                        tag.tagId.toString(),
                                        item.bookId,
                                        "doubleCard",
                                        tagNameStr
                                    )
                                    SensorLog.get().logEvent(
                                        "index_discover",
                                        click_element_name = "点击标签名",

                                        series_id = item.bookId,

                                        series_name = item.bookName,

                                        col_group_name = item.columnName,

                                        col_group_id = item.columnIdStr,

                                        channel_genre_name = item.channelName,

                                        modular_name = (item.channelId ?: 0).toString(),
                                        tag_name = tagNameStr,
                                        is_tag_click = true,
                                    )
                                }
                            }
                            // Each chip is text of fixed 18dp height with 4dp side padding and an
                            // end icon. Fallback line spacing is turned off only on API 28 and
                            // later, where that property exists.
                            var textView = DramaTextView(context).apply {
                                includeFontPadding = false
                                text = tag.tagName
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                                    isFallbackLineSpacing = false
                                }
                                setTextColor(context.getColor(R.color.drama_white_80))
                                setDramaTextStyle(DramaTextView.DramaStyle.TAG1)
                                textAlignment = View.TEXT_ALIGNMENT_CENTER
                                this.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dipIntToPx(18))
                                gravity = Gravity.CENTER_VERTICAL
                                setPaddingRelative(dipIntToPx(4), 0, dipIntToPx(4), 0)
                            }
                            val icon = ContextCompat.getDrawable(textView.context, R.drawable.drama_range_30_index)

                            if (icon != null) {
                                icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                            }
                            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
                            tagLinearLayout.addView(textView)
                            // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the
                            // chip's natural width, not capped by the budget.
                            tagLinearLayout.measure(0, 0)
                            // Each chip costs its width plus 6dp of spacing. Example: with a 260px
                            // budget and 12px spacing, chips of 100, 120 and 150px leave 148, then
                            // 16. The third chip (162px) is skipped, but later tags are still
                            // tried.
                            val left = supperLength - (tagLinearLayout.measuredWidth + dipIntToPx(6))
                            if (left >= 0) {
                                showNumber++
                                showTagList.add(tagNameStr)
                                binding?.tagLayout?.addView(tagLinearLayout)

                                supperLength = left
                            }
                        }

                    } else {
                        // Used only to measure candidate strings; a separate view is added to the
                        // row after filtering.
                        val textView = TextView(context).apply {
                            includeFontPadding = false
                            setTextColor(Color.parseColor("#80ffffff"))
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                            layoutParams = ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        }
                        // Measures the joined text to keep only the tags (up to 3) that fit into the width
                        data.tags?.forEach {
                            if (showNumber >= 3) {
                                return@forEach
                            }
                            // The candidate is the tags already accepted plus this one, joined
                            // with connectKey, so the whole line is measured each time. Example:
                            // with A and B accepted and key " / ", tag C is measured as "A / B /
                            // C". If that is too wide, C is dropped and the next tag is tried
                            // after "A / B".
                            val tagName = if (storeList.isEmpty()) {
                                it
                            } else {
                                storeList.joinToString(connectKey) + connectKey + it
                            }
                            textView.text = tagName
                            textView.measure(0, 0)
                            // Unlike the chip path, the budget is not reduced here; the full
                            // joined width is compared against it each time.
                            if (textView.measuredWidth <= supperLength) {
                                storeList.add(it)
                                showNumber++
                            }
                        }
                        // Nothing is added when no tag fits, which leaves showNumber at 0 and
                        // hides the row below.
                        if (storeList.isNotEmpty()) {
                            val newTagName = storeList.joinToString(separator = connectKey)
                            val tagTextView = TextView(context).apply {
                                includeFontPadding = false
                                text = newTagName
                                setTextColor(Color.parseColor("#80ffffff"))
                                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                                layoutParams = ViewGroup.MarginLayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            }
                            binding?.tagLayout?.addView(tagTextView)
                        }
                    }
                    // The row is shown only when at least one tag was accepted.
                    if (showNumber > 0) {
                        binding?.tagLayout?.visibility = View.VISIBLE
                        binding?.tvRank?.visibility = View.GONE
                    } else {
                        binding?.tagLayout?.visibility = View.GONE
                    }
                } else {
                    binding?.tagLayout?.visibility = View.GONE
                }

            }

            // A badge needs a corner with a non-empty name; otherwise the badge is hidden.
            if (item.corner != null && item.corner?.name.isNullOrEmpty().not()) {
                // Type 4 gets a fixed hot style: its own background, text color, and a start icon
                // with 2dp padding.
                if (item.corner?.cornerType == 4) {
                    binding?.tvCorner?.background =
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.drama_store_hot_grid_corner
                        )
                    binding?.tvCorner?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.drama_corner_hot_content
                        )
                    )
                    TextViewUtils.setStringIfNotEmpty(binding?.tvCorner, item.corner?.name)
                    binding?.tvCorner?.visibility = View.VISIBLE
                    binding?.tvCorner?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        context.getDrawable(R.drawable.drama_hot_grid_fire),
                        null,
                        null,
                        null
                    )
                    binding?.tvCorner?.setCompoundDrawablePadding(dipIntToPx(2))
                } else if (item.corner?.color.isNullOrEmpty().not()) {
                    // Clears any start icon that an earlier type-4 bind may have left on this
                    // reused view.
                    binding?.tvCorner?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    // A new rounded background is built on each bind, with radii from
                    // ThemeHelper.cornerRadii, and is tinted from the corner's color string.
                    var drawable = GradientDrawable().apply {
                        cornerRadii = ThemeHelper.cornerRadii(

                            0f, dpToPx(2f),
                            dpToPx(2f), 0f
                        )
                    }
                    // parseColor throws on a malformed string. runCatching swallows the error, so
                    // the badge keeps the new drawable without that color.
                    runCatching { drawable.setColor(Color.parseColor(item.corner?.color)) }
                    binding?.tvCorner?.background = drawable
                    binding?.tvCorner?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.drama_main_text
                        )
                    )
                    TextViewUtils.setStringIfNotEmpty(binding?.tvCorner, item.corner?.name)
                    binding?.tvCorner?.visibility = View.VISIBLE
                } else {
                    binding?.tvCorner?.visibility = View.GONE
                }
            } else {
                binding?.tvCorner?.visibility = View.GONE
            }

        }
    }
}
