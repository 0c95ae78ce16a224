/*
 * Builds one store-grid card as a RelativeLayout: cover, title, play count, then either a rank
 * line or a row of tags, plus a corner badge. The constructor inflates the binding and installs
 * the throttled click listeners once. After that, bindItem is called for each item and rewrites
 * the state of every view, so a reused card drops what the previous item showed. After the
 * rank/tag choice, updateCoverLayout anchors the bottom block under whichever row is visible.
 * Clicks go through companion functions that read the card's current item and positions and pass
 * them to the listener, the analytics calls and JumpUtils.
 */
package com.obvenor.drama.view.store

import config.AppConfig
import app.transform.loadImage
import app.util3.SpannableTextUtils
import app.util3.TextViewUtils
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import app.util3.dpToPx
import app.util3.BitmapHelper
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lib.data.ChannelBuilder
import com.lib.data.StoreItem
import com.lib.data.TagVo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.StoreItemGridNewBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import listener.ItemClickListener

class StoreItemGridNewView(
    private val mContext: Context,
    private var sourcePage: String?,
    private var sourceBlock: String?,
    private var tagFlag: String?,
    private var columnId: String?,
    private var columnName: String?,
    private var sourceExtra: String?,
    private val itemWidth: Int,
    private val itemHeight: Int,
    private val feedMode: Int,
    private var sourceTag: String?,
    private val listener: ItemClickListener?
) : RelativeLayout(mContext) {

    /**
     * Stays null until inflateBinding runs, and every use goes through ?., so view updates made
     * without it are silently skipped.
     */
    private var binding: StoreItemGridNewBinding? = null
    /**
     * Holds the tagEnName of each chip actually added by the last bind.
     */
    val showTagList: MutableList<String> = ArrayList()
    private var item: StoreItem? = null
    /**
     * Sent as a string by reportItemClick. It falls back to 0 when the item carries no position.
     */
    private var contentPos: Int = 0
    private var columnPos: Int = 0

    init {
        initView()
    }

    /** [bindItem] for a list that gives the position itself: it is reported as the content position. */
    fun bindItem(item: StoreItem, position: Int) {
        bindItem(item)
        contentPos = position
    }

    @SuppressLint("SetTextI18n")
    fun bindItem(item: StoreItem) {
        this.item = item
        // Cleared first so that tag names from a previously bound item never carry over to this
        // one.
        showTagList.clear()
        this.contentPos = item.contentPos ?: 0
        this.columnPos = item.columnPos ?: 0
        // A local copy that shadows the field, so the whole method works on one binding reference.
        val binding = binding
        this.item?.let {
            //封面
            val resId =
                if (ThemeHelper.isDarkMode())
                    R.drawable.store_item_cover_bg_night
                else
                    R.drawable.store_item_cover_bg
            binding?.run {
                ivCover.loadImage(
                    it.coverWap,
                    itemWidth,
                    itemHeight,
                    resId,
                    resId
                )
            }
            //标题
            TextViewUtils.setStringIfNotEmpty(binding?.tvBookName, this.item!!.bookName)
            // When the count is blank or null, the icon is hidden and the text cleared, so a
            // recycled card shows no stale count.
            if (!SpannableTextUtils.isBlankOrNull(it.playCount)) {
                //播放量
                binding?.ivPlayCount?.visibility = View.VISIBLE
                TextViewUtils.setStringIfNotEmpty(binding?.tvPlayCount, it.playCount)
            } else {
                //播放量
                binding?.ivPlayCount?.visibility = View.GONE
                binding?.tvPlayCount?.text = ""
            }
            // A non-empty recCopy takes the rank path and hides the tag row completely. An empty
            // or missing one falls through to tags.
            val recCopy = item.rankVo?.recCopy
            if (recCopy != null && recCopy.isNotEmpty()) {
                // In RTL the bitmap is decoded, mirrored and placed as the left drawable. In LTR
                // the unmirrored drawable sits on the right, so in both cases the arrow follows
                // the text.
                if (ThemeHelper.isRtlLayout()) {
                    val drawable = BitmapFactory.decodeResource(
                        resources,
                        R.drawable.icon_tab_arrow_postion
                    ).run {
                        BitmapDrawable(resources, BitmapHelper.mirror(this))
                    }
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    binding?.tvRank?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                } else {
                    val drawable =
                        ContextCompat.getDrawable(context, R.drawable.icon_tab_arrow_postion)
                            ?.apply {
                                setBounds(0, 0, minimumWidth, minimumHeight)
                            }
                    binding?.tvRank?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                }
                binding?.tvRank?.compoundDrawablePadding = dipIntToPx(4)

                binding?.tvRank?.text = recCopy
                binding?.tvRank?.setBackgroundResource(R.drawable.rec_title_mask_bg)
                binding?.tvRank?.setTextColor(ContextCompat.getColor(context, R.color.color_ED8242))
                binding?.tvRank?.textAlignment = View.TEXT_ALIGNMENT_CENTER
                binding?.tvRank?.gravity = Gravity.CENTER
                binding?.tvRank?.visibility = View.VISIBLE
                binding?.layoutTags?.visibility = View.GONE

                // The cast requires tvRank to exist and to be laid out in a RelativeLayout. The
                // height and top margin are changed in place on the existing params object.
                val layoutParams = binding?.tvRank?.layoutParams as LayoutParams
                layoutParams.height = dipIntToPx(18)
                layoutParams.topMargin = dipIntToPx(6)
            } else {
                binding?.tvRank?.visibility = View.GONE
                // With no key from the item, tag names in the joined-text branch are concatenated
                // with nothing between them.
                val markNamesConnectKey = item.markNamesConnectKey ?: ""

                // True only when the comma-separated feature-flag string contains the exact entry
                // BISERIAL. It picks tagV3s over tags, and together with tagFlag it picks the chip
                // branch.
                val isBiSerial =
                    AppConfig.getFeatureFlags().split(",").contains("BISERIAL")
                val tags = if (isBiSerial) item.tagV3s else item.tags
                binding?.layoutTags?.removeAllViews()
                if (!tags.isNullOrEmpty()) {
                    binding?.layoutTags?.removeAllViews()
                    // Horizontal budget for the row. For example, itemWidth 300px at density 2
                    // gives 300 - 40 = 260px.
                    var showTagsWidth = itemWidth - dipIntToPx(20)
                    val temp = mutableListOf<String>()
                    val count: Int
                    // Separate chips are built only when BISERIAL is on and tagFlag is exactly
                    // "0". Every other case shows the names as one joined line.
                    if (isBiSerial && "0" == tagFlag) {
                        var i = 0
                        // i counts the chips that were added, and the cap of 3 is checked before
                        // each one is built. A tag that does not fit is skipped, but a narrower
                        // later tag can still be added.
                        item.tagV3s!!.forEach {
                            if (i < 3) {
                                // Falls back to tagName and then to an empty string. The result is
                                // what goes into showTagList and the click report.
                                val tagEnName = it.tagEnName ?: (it.tagName ?: "")
                                val tagLinearLayout = LinearLayout(context)
                                tagLinearLayout.orientation = LinearLayout.HORIZONTAL
                                tagLinearLayout.background = ContextCompat.getDrawable(tagLinearLayout.context, R.drawable.bg_tag_store_item)
                                tagLinearLayout.layoutParams =
                                    MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                                // Each chip's listener captures its own TagVo and tagEnName, so a
                                // click reports the tag that was tapped.
                                tagLinearLayout.setOnClickListener { clickedView ->
                                    onTagClick(tagLinearLayout, it, item, tagEnName, this, clickedView)
                                }
                                val nameTv = TextView(tagLinearLayout.context)
                                nameTv.includeFontPadding = false
                                nameTv.text = it.tagName
                                nameTv.setTextColor(nameTv.resources.getColor(R.color.color_A3A4B3))
                                nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                                val nameLayoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT)
                                if (ThemeHelper.isRtlLayout()) {
                                    nameLayoutParams.rightMargin = dipIntToPx(6)
                                } else {
                                    nameLayoutParams.leftMargin = dipIntToPx(6)
                                }
                                nameLayoutParams.gravity = Gravity.CENTER
                                nameTv.layoutParams = nameLayoutParams
                                tagLinearLayout.addView(nameTv)

                                val rightIconIv = ImageView(tagLinearLayout.context)
                                rightIconIv.setImageResource(R.drawable.bg_tag_store_item_icon_right_arrow)
                                rightIconIv.setColorFilter(
                                    rightIconIv.resources.getColor(R.color.color_F3F3F3),
                                    PorterDuff.Mode.SRC_IN
                                )
                                val arrowParams = LinearLayout.LayoutParams(
                                    dipIntToPx(4),
                                    dipIntToPx(7)//width:height = 1:1.75
                                )
                                if (ThemeHelper.isRtlLayout()){
                                    arrowParams.leftMargin = dipIntToPx(6)
                                    arrowParams.rightMargin = dipIntToPx(3)
                                    rightIconIv.scaleX = -1f
                                }else{
                                    arrowParams.leftMargin = dipIntToPx(3)
                                    arrowParams.rightMargin = dipIntToPx(6)
                                    rightIconIv.scaleX = 1f
                                }
                                arrowParams.gravity = Gravity.CENTER_VERTICAL
                                rightIconIv.layoutParams = arrowParams
                                tagLinearLayout.addView(rightIconIv)

                                // Measured with no constraint to get the chip's natural width
                                // before deciding whether to add it.
                                tagLinearLayout.measure(
                                    MeasureSpec.UNSPECIFIED,
                                    MeasureSpec.UNSPECIFIED
                                )
                                val tagLayoutWidth = tagLinearLayout.measuredWidth
                                // Each chip costs its width plus 6dp. For example, with a budget
                                // of 260px, a 100px chip and 6dp = 12px, 148 is left. A following
                                // 140px chip gives 148 - 152 = -4, so it is skipped.
                                val newShowTagsWidth = showTagsWidth - (tagLayoutWidth + dipIntToPx(6)/*paddingHor*/)
                                if (newShowTagsWidth >= 0) {
                                    i++
                                    showTagsWidth = newShowTagsWidth
                                    showTagList.add(tagEnName)
                                    binding?.layoutTags?.addView(tagLinearLayout)
                                }
                            }
                        }
                        count = i
                    } else {
                        // This TextView is only used to measure candidate strings. It is never
                        // added to the layout.
                        val tagTv = TextView(context).apply {
                            this.includeFontPadding = false
                            this.setTextColor(this.resources.getColor(R.color.color_A3A4B3))
                            this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                            this.layoutParams =
                                MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT)
                        }
                        var i = 0
                        (if (isBiSerial) item.tagV3s!!.map { tag -> tag.tagName.orEmpty() } else item.tags!!).forEach {
                            if (i < 3) {
                                // Measures the accepted names plus the candidate, joined as they
                                // would be displayed. For example, with temp ["A","B"] and the key
                                // " · ", the candidate "C" is measured as "A · B · C" and kept
                                // only if that whole width fits.
                                tagTv.text =
                                    temp.joinToString(markNamesConnectKey) + (if (temp.isEmpty()) "" else markNamesConnectKey) + it
                                tagTv.measure(
                                    MeasureSpec.UNSPECIFIED,
                                    MeasureSpec.UNSPECIFIED
                                )
                                val markNamesTvWidth = tagTv.measuredWidth
                                if (markNamesTvWidth <= showTagsWidth) {
                                    i++
                                    temp.add(it)
                                }
                            }
                        }
                        count = i

                        // The accepted names are shown as one TextView. If nothing fit, no view is
                        // added.
                        if (temp.isNotEmpty()) {
                            val markNamesTv = TextView(context).apply {
                                this.includeFontPadding = false
                                this.text = temp.joinToString(markNamesConnectKey)
                                this.setTextColor(this.resources.getColor(R.color.color_A3A4B3))
                                this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                                this.layoutParams =
                                    MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                                        LayoutParams.WRAP_CONTENT)
                            }
                            binding?.layoutTags?.addView(markNamesTv)
                        }
                    }
                    // Zero means no tag fit the budget, so the row is hidden rather than left
                    // empty.
                    if (count > 0) {
                        binding?.layoutTags?.visibility = VISIBLE
                        binding?.tvRank?.visibility = View.GONE
                    } else {
                        binding?.layoutTags?.visibility = View.GONE
                    }
                } else {
                    binding?.layoutTags?.visibility = GONE
                }
            }
            // Must run after the rank/tag visibilities are final, because it reads them to pick
            // the anchor.
            updateCoverLayout()
            // The badge shows only with a non-empty name. cornerType 4 uses the fixed exclusive
            // drawable with dark text. Otherwise it needs a non-empty colour, and without one the
            // badge is hidden.
            item.corner.let { cr ->
                if (cr?.name?.isNotEmpty() == true) {
                    if (cr.cornerType == 4) {//exclusive type
                        //show exclusive
                        binding?.tvCorner?.background =
                            AppCompatResources.getDrawable(context, R.drawable.icon_rec_corner_exclusive)
                        binding?.tvCorner?.setTextColor(ContextCompat.getColor(context, R.color.color_ff111111))
                        TextViewUtils.setStringIfNotEmpty(binding?.tvCorner,
                            item.corner?.name)
                        binding?.tvCorner?.visibility = VISIBLE
                    } else if (!cr.color.isNullOrEmpty()) {
                        val rec = GradientDrawable()
                        if (ThemeHelper.isRtlLayout()){
                            // The radii are swapped between RTL and LTR, so the 6.3dp and 4dp
                            // rounded corners mirror with the layout direction.
                            rec.cornerRadii = ThemeHelper.cornerRadii(dpToPx(6.3f), 0f, 0f, dpToPx(4f))
                        } else {
                            rec.cornerRadii = ThemeHelper.cornerRadii(0f, dpToPx(6.3f), dpToPx(4f), 0f)
                        }
                        // Color.parseColor throws on an unparsable string. runCatching swallows
                        // that, and the drawable is then used without a fill colour being set.
                        runCatching { rec.setColor(Color.parseColor(item.corner?.color)) }
                        binding?.tvCorner?.background = rec
                        binding?.tvCorner?.setTextColor(ContextCompat.getColor(context, R.color.white))
                        TextViewUtils.setStringIfNotEmpty(
                            binding?.tvCorner,
                            item.corner?.name
                        )
                        binding?.tvCorner?.visibility = VISIBLE
                    } else {
                        binding?.tvCorner?.visibility = GONE
                    }
                } else {
                    binding?.tvCorner?.visibility = GONE
                }
            }
        }
    }

    /**
     * Inflation has to come first, because the listener and layout calls that follow go through
     * binding. The cover gets full width and the fixed itemHeight.
     */
    private fun initView() {
        inflateBinding()
        bindClickListeners()
        binding?.ivCover?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, itemHeight)
    }

    private fun inflateBinding() {
        // Passing attachToRoot true adds the inflated layout as a child of this card.
        binding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.store_item_grid_new,
                this,
                true
            )
    }

    /**
     * Both listeners are installed once here and read the current item when clicked, so rebinding
     * needs no new listeners.
     */
    private fun bindClickListeners() {
        setThrottledClickListener {
            reportItemClick(this)
        }
        binding?.tvRank?.setThrottledClickListener {
            reportRankClick(this)
        }
    }

    /**
     * Does nothing if any of the three views is missing from the binding. BELOW is removed first
     * so the block keeps a single anchor, chosen in the order rank, then tags, then title.
     */
    private fun updateCoverLayout() {
        binding?.apply {
            if (layoutBottom == null || tvRank == null || layoutTags == null) {
                return
            }
            val coverParams = layoutBottom.layoutParams as LayoutParams
            coverParams.removeRule(BELOW)
            if (tvRank.visibility == View.VISIBLE) {
                coverParams.addRule(BELOW, R.id.tv_rank)
            } else if (layoutTags.visibility == View.VISIBLE) {
                coverParams.addRule(BELOW, R.id.layout_tags)
            } else {
                coverParams.addRule(BELOW, R.id.tv_book_name)
            }
            layoutBottom.layoutParams = coverParams
        }
    }

    companion object {
        /**
         * Opens the tag page with the "doubleCard" source, then logs the tag click, then reports
         * the click to the autotrack helper. It takes the card so it can read its private source
         * and column fields.
         */
        fun onTagClick(
            layout: LinearLayout,
            vo: TagVo,
            item: StoreItem,
            tagEnName: String,
            view: StoreItemGridNewView,
            clickedView: View
        ) {
            JumpUtils.openTag(
                layout.context,
                vo.tagName,
                vo.tagId.toString(),
                item.bookId,
                "doubleCard",
                tagEnName
            )
            run {
                SensorLog.lazyInstance.logEvent(
                    page = "index_discover",
                    actionName = "点击标签名",
                    bookId = view.item?.bookId,
                    bookName = view.item?.bookName,
                    sourcePage = view.sourcePage,
                    sourceBlock = view.sourceBlock,
                    columnId = view.columnId,
                    columnName = view.columnName,
                    tagEnName = tagEnName,
                    isTagClick = true
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }

        /**
         * Does nothing when no item is bound or no listener was given.
         */
        private fun reportItemClick(view: StoreItemGridNewView) {
            if (view.item != null) {
                val listener = view.listener
                if (listener != null) {
                    val newTheaterChannelBuilder: ChannelBuilder? = listener.getNewTheaterChannelBuilder()
                    // In feedMode 2, feedFrom and the column fields come from the listener's
                    // channel builder, falling back to "" if it is null. Otherwise feedFrom is
                    // "rec_list" and the card's own column fields are used.
                    val feedFrom: String =
                        if (view.feedMode == 2) newTheaterChannelBuilder?.feedFrom ?: "" else "rec_list"
                    val item: StoreItem = view.item!!
                    // These !! reads require sourcePage, sourceBlock and sourceTag to be non-null
                    // whenever a listener is set. A null value throws here.
                    val sourcePage: String = view.sourcePage!!
                    val sourceBlock: String = view.sourceBlock!!
                    val sourceTag: String = view.sourceTag!!
                    val columnId: String =
                        if (view.feedMode == 2) newTheaterChannelBuilder?.columnId ?: "" else view.columnId!!
                    val columnName: String =
                        if (view.feedMode == 2) newTheaterChannelBuilder?.columnName ?: "" else view.columnName!!
                    listener.onItemClick(
                        feedFrom,
                        item,
                        sourcePage,
                        sourceBlock,
                        sourceTag,
                        columnId,
                        columnName,
                        view.columnPos.toString(),
                        view.contentPos.toString()
                    )
                }
            }
        }

        private fun reportRankClick(view: StoreItemGridNewView) {
            // Returns before logging or navigating when the item, its rankVo or rankType is null.
            // The later !! reads depend on this check.
            val rankType = view.item?.rankVo?.rankType?.toInt() ?: return
            SensorLog.lazyInstance.logEvent(
                page = "index_discover",
                module = "rec_list",
                actionName = view.item!!.rankVo!!.rankButtonName,
                recCopy = view.item!!.rankVo!!.recCopy,
                bookId = view.item!!.bookId,
                contentPos = view.item!!.contentPos,
                sourcePage = view.sourcePage,
                sourceBlock = view.sourceBlock,
                columnId = "rec",
                columnName = "推荐列表",
                cornerType = view.item!!.corner?.cornerTypeStr ?: "",
                cornerName = view.item!!.corner?.name ?: ""
            )
            // The cast requires the card to have been built with an Activity context.
            JumpUtils.openRank(view.context as Activity, rankType)
        }
    }
}
