/*
 * Shows one store item as a row on a tag page and, when tapped, logs an analytics event and opens
 * the book; tapping the rank badge instead opens a rank page. The constructor stores the context
 * and the tag and channel labels, then inflates the layout and attaches both click listeners once.
 * Each later call to bind fills the views from a new StoreItem and records it with its index in
 * mutable fields. The click listeners read those fields only when a tap happens, so they always
 * act on the item bound most recently. The context must be an Activity, because both listeners
 * cast it to one.
 */
package com.obvenor.drama.view

import app.util3.BitmapHelper
import app.util3.ListUtils
import app.util3.ScreenUtils
import app.util3.SpannableTextUtils
import app.util3.TagLayoutHelper
import app.util3.TextViewUtils
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import app.util3.dpToPx
import app.dimen.DimenUtils.dip2px
import app.transform.loadImage
import com.lib.data.StoreItem
import com.obvenor.drama.R
import com.obvenor.drama.databinding.StoreItemVerticalNewBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import java.util.Locale

class TagItemView : ConstraintLayout {

    /**
     * Used for inflation, resources and colours, and cast to Activity when a tap opens a book or a
     * rank page.
     */
    var mContext: Context

    /**
     * Written by bindInternal and read later by the click listeners; it stays null until the first
     * non-null bind, so a tap before then sends a null bookId.
     */
    var storeItem: StoreItem? = null
    var position: Int? = 0
    var channel: String?
    var tagName : String?
    var tagEnName : String

    // Screen width minus the item's horizontal padding
    private var maxWidth = ScreenUtils.getRealWidth() - dipIntToPx(32)

    /**
     * Fields are assigned before init() because inflateBinding needs mContext and the click
     * lambdas read channel and the tag names.
     */
    constructor(mContext: Context, channel: String?,tagName : String?,tagEnName:String) : super(mContext) {
        this.mContext = mContext
        this.channel = channel
        this.tagName = tagName
        this.tagEnName = tagEnName

        init()
    }

    var binding: StoreItemVerticalNewBinding? = null

    /**
     * Passing attachToRoot = true adds the inflated layout as children of this view; the view
     * itself is set to full width and content height.
     */
    private fun inflateBinding() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        val inflater = LayoutInflater.from(mContext)
        binding = DataBindingUtil.inflate(
            inflater, R.layout.store_item_vertical_new, this, true
        )
    }

    /**
     * Only "trending" maps to the first label; any other channel, including null, maps to the
     * second.
     */
    private fun getChannelLogName():String{
        return when (channel){
            "trending" -> "最热"
            else -> "最新"
        }
    }

    private fun bindClicks() {
        // Listener on the whole row: it logs the tap first, then opens the book using the stored
        // item and position, with position defaulting to 0 when null.
        setThrottledClickListener {
            SensorLog.lazyInstance.tagpagePageClick(
                "tagpage",
                bookId = storeItem?.bookId,
                cornerType = storeItem?.corner?.cornerTypeStr ?: "",
                cornerName = storeItem?.corner?.name ?: "",
                channelId = channel,
                channelName = tagName,
                columnId = tagEnName,
                columnName = tagEnName,
                position = position,
                rankName = storeItem?.rankVo?.rankName ?: "标签",
                recCopy = storeItem?.rankVo?.recCopy ?: ""
            )
            // The last route strings join channel and tagEnName; for example, channel "trending"
            // and tagEnName "drama" give "tagpage_trending_drama".
            JumpUtils.openBook(
                (mContext as Activity),
                storeItem?.bookId,
                "tagpage",
                "",
                "tagpage",
                "标签页",
                channel,
                tagName,
                position ?: 0,
                tagEnName,
                tagEnName,
                "",
                "",
                "tagpage_" + channel + "_" + tagEnName,
                "标签页_" + tagName + "_" + tagEnName,
                "",
                "",
                ""
            )
        }
        // The rank badge has its own listener. When rankType is missing, it returns before logging
        // or navigating.
        binding?.tvRank?.setThrottledClickListener {
            val rankType = storeItem?.rankVo?.rankType?.toInt() ?: return@setThrottledClickListener
            SensorLog.lazyInstance.tagpagePopbuttonClick(
                "tagpage",
                rankButtonName = storeItem?.rankVo?.rankButtonName,
                recCopy = storeItem?.rankVo?.recCopy,
                bookId = storeItem?.bookId,
                position = position,
                channelId = channel,
                channelName = tagName,
                cornerType = storeItem?.corner?.cornerTypeStr ?: "",
                cornerName = storeItem?.corner?.name ?: ""
            )
            JumpUtils.openRank(mContext as Activity, rankType)
        }
    }


    /**
     * Rank and tag views are cleared and hidden first so that text from an earlier bind does not
     * remain when the new item has neither.
     */
    private fun bindInternal(item: StoreItem, index: Int) {
        binding?.tvRank?.text = null
        binding?.tvRank?.visibility = View.GONE
        binding?.tvTags?.text = null
        binding?.tvTags?.visibility = View.GONE

        storeItem = item
        position = index

        setPadding(dipIntToPx(16), 0, dipIntToPx(16), 0)
        // A night or day drawable is chosen by theme and passed as both drawable arguments of
        // loadImage.
        val defaultBitmaIdRes = if (ThemeHelper.isDarkMode()) R.drawable.drama_vertical_solt_height_night
        else R.drawable.drama_vertical_solt_height_white

        binding?.ivCover?.loadImage(
            item.coverWap,
            defaultBitmaIdRes,
            defaultBitmaIdRes,
        )

        TextViewUtils.setStringIfNotEmpty(binding?.tvBookName, item.bookName)


        // The play-count icon is shown only for a non-blank play count.
        if (!SpannableTextUtils.isBlankOrNull(item.playCount)) {
            binding?.ivPlayCount?.visibility = View.VISIBLE
            TextViewUtils.setStringIfNotEmpty(binding?.tvPlayCount, item.playCount)
        } else {
            binding?.ivPlayCount?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(item.introduction)) {
            TextViewUtils.setStringIfNotEmpty(binding?.tvIntroduction, item.introduction)
            binding?.tvIntroduction?.visibility = View.VISIBLE
        } else {
            binding?.tvIntroduction?.visibility = View.GONE
        }

        // Worked case: chapterCount null, 0 or 1 picks the singular string and 2 or more picks the
        // plural. The count is then formatted with Locale.ENGLISH, so 12 prints as "12" whatever
        // the device locale is.
        var episode =
            if ((item.chapterCount ?: 0) < 2) mContext.resources.getString(R.string.episode)
            else mContext.resources.getString(R.string.episodes)
        episode = String.format(Locale.ENGLISH, episode, item.chapterCount ?: 0)
        TextViewUtils.setStringIfNotEmpty(binding?.tvEpisodes, episode)

        // A rank recommendation takes the place of the tag line
        if(item.rankVo != null && !item.rankVo?.recCopy.isNullOrEmpty()){
            // In right-to-left layouts the arrow bitmap is mirrored and placed in the start (left)
            // slot. Otherwise the unmirrored arrow goes in the end (right) slot.
            if (ThemeHelper.isRtlLayout()){
                val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_arrow)
                val drawable = BitmapDrawable(resources, BitmapHelper.mirror(bitmap))
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                binding?.tvRank?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }else{
                val drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_arrow)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                binding?.tvRank?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            binding?.tvRank?.setCompoundDrawablePadding(dipIntToPx(4))
            binding?.tvRank?.text = item.rankVo?.recCopy
            binding?.tvRank?.setBackgroundResource(R.drawable.rank_bg_radius_9_e900)
            binding?.tvRank?.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffe866))
            binding?.tvRank?.textAlignment = TEXT_ALIGNMENT_CENTER
            binding?.tvRank?.gravity = Gravity.CENTER
            // This is ConstraintLayout.LayoutParams. Its height and margin are changed in place to
            // give the badge a fixed height of 18dp and a 6dp gap above it.
            val layoutParams = binding?.tvRank?.layoutParams as LayoutParams
            layoutParams.height = dipIntToPx(18)
            layoutParams.topMargin = dipIntToPx(6)
            binding?.tvTags?.visibility = View.GONE
            binding?.tvRank?.visibility = View.VISIBLE
        } else {
            binding?.tvRank?.visibility = View.GONE

            if (!ListUtils.isEmpty(item.tags)) {
                // Width budget for the tags: maxWidth minus 109dp, minus the name's start margin,
                // the tags' end margin and the episodes' end margin, minus the episodes' current
                // width (0 if not yet measured). For example, on a 1080px screen at density 3,
                // maxWidth is 984 and 657 px remain before the margins.
                TagLayoutHelper(
                    binding?.tvTags,
                    maxWidth - dipIntToPx(109) - ((binding?.tvBookName?.layoutParams as? MarginLayoutParams)?.marginStart ?: 0) - ((binding?.tvTags?.layoutParams as? MarginLayoutParams)?.marginEnd ?: 0) - ((binding?.tvEpisodes?.layoutParams as? MarginLayoutParams)?.marginEnd ?: 0) - (binding?.tvEpisodes?.width ?: 0),
                    2,
                    0
                )
                    .layoutTags(item.tags!!, item.markNamesConnectKey ?: "")
                // The helper may leave the text empty; in that case the tag row is hidden rather
                // than shown blank.
                if (binding?.tvTags?.text.isNullOrEmpty()) {
                    binding?.tvTags?.visibility = View.GONE
                } else {
                    val array = binding?.tvTags?.text?.split(item.markNamesConnectKey ?: "")
                    binding?.tvRank?.visibility = View.GONE
                    binding?.tvTags?.visibility = View.VISIBLE
                }
            } else {
                binding?.tvTags?.visibility = View.GONE
            }
        }




        // TextView.setLineHeight exists only from API 28, so older devices keep the line height
        // set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding?.tvIntroduction?.lineHeight = dip2px(mContext, 17)
            binding?.tvBookName?.lineHeight = dip2px(mContext, 19)
        }

        // A corner badge needs a non-empty name. Type 4 uses a fixed background and text colour.
        // Any other type needs a colour string, otherwise the badge is hidden.
        if (item.corner != null && !item.corner?.name.isNullOrEmpty()) {
            if (item.corner?.cornerType == 4) {
                binding?.tvCorner?.background = AppCompatResources.getDrawable(mContext,R.drawable.corner_bg_container)
                binding?.tvCorner?.setTextColor(ContextCompat.getColor(mContext, R.color.color_4c392e))
                TextViewUtils.setStringIfNotEmpty(binding?.tvCorner, item.corner?.name)
                binding?.tvCorner?.visibility = View.VISIBLE
            } else if (!item.corner?.color.isNullOrEmpty()) {
                val bgDrawable = GradientDrawable()
                if(ThemeHelper.isRtlLayout()){
                    // The corner radii are swapped for right-to-left layouts so the rounded
                    // corners mirror the left-to-right shape.
                    bgDrawable.cornerRadii = ThemeHelper.cornerRadii(dpToPx(6.3f),0f,0f,dpToPx(4f))
                }else{
                    bgDrawable.cornerRadii = ThemeHelper.cornerRadii(0f,dpToPx(6.3f),dpToPx(4f),0f)
                }
                // runCatching swallows the error from a colour string that cannot be parsed, so
                // the shape is still applied without that fill instead of crashing the bind.
                runCatching { bgDrawable.setColor(Color.parseColor(item.corner?.color)) }
                binding?.tvCorner?.background = bgDrawable
                binding?.tvCorner?.setTextColor(ContextCompat.getColor(mContext, R.color.rec_tag_textcolor))
                TextViewUtils.setStringIfNotEmpty(binding?.tvCorner, item.corner?.name)
                binding?.tvCorner?.visibility = View.VISIBLE
            } else {
                binding?.tvCorner?.visibility = View.GONE
            }
        } else {
            binding?.tvCorner?.visibility = View.GONE
        }

    }

    /**
     * The constructor calls this, which inflates the layout before the listeners are attached; the
     * listeners use the binding to reach tvRank.
     */
    fun init() {
        inflateBinding()
        bindClicks()
    }

    /**
     * A null item is ignored, so the views and stored fields keep the previous item's content.
     */
    fun bind(item: StoreItem?, index: Int) {
        if (item == null) return
        bindInternal(item, index)
    }

}
