/*
 * A store list row view that shows one StoreItem as a cover image, title, optional introduction,
 * episode count, an optional corner badge and up to three tags. Each constructor runs init(),
 * which inflates the data-binding layout into this view and installs a click handler. The caller
 * then supplies row data through bind(), which fills the views and posts addTagViews() to run
 * after the episode label is laid out. Clicks go through onItemClick(), which reads the fields
 * stored by the seven-argument constructor and by bind().
 */
package com.obvenor.drama.view.store

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.dianzhong.download.R
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.databinding.StoreItemVerticalBinding
import com.lib.data.StoreItem
import app.dimen.DimenUtils as DisplayUtils
import app.transform.loadImage
import listener.ItemClickListener as StoreItemClickListener
import app.util3.ThemeHelper as LayoutDirectionUtils
import app.util3.ListUtils
import app.util3.TextViewUtils
import app.util3.dipIntToPx
import app.util3.dpToPx
import util.dpToPx

/**
 * Every field is nullable or zero until set, because the three framework constructors never assign
 * the list-context values and bind() may not have run yet.
 */
class StoreItemVerticalView : ConstraintLayout {
    private var binding: StoreItemVerticalBinding? = null

    private var index = 0
    private var pageName: String? = null
    private var listName: String? = null
    private var rank = 0
    private var item: StoreItem? = null
    private var clickListener: StoreItemClickListener? = null
    private var itemContext: Context? = null
    private var bookId: String? = null
    private var moduleName: String? = null
    private var position: String? = null
    private var sourceId: String? = null
    private var spanCount: Int = 0
    private var rowIndex: Int = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(
        context: Context,
        bookId: String?,
        moduleName: String?,
        position: String?,
        spanCount: Int,
        rowIndex: Int,
        clickListener: StoreItemClickListener?
    ) : super(context) {
        // The fields are assigned after init().
        init()
        // The click handler set in init() reads these fields only when a click happens, so
        // assigning them after init() still reaches the listener.
        this.itemContext = context
        this.bookId = bookId
        this.moduleName = moduleName
        this.position = position
        this.sourceId = sourceId
        this.spanCount = spanCount
        this.rowIndex = rowIndex
        this.clickListener = clickListener
    }

    private fun inflateBinding() {
        // The row fills its parent's width and wraps its content's height, which overrides any
        // layout params given before inflation.
        this.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val inflater = LayoutInflater.from(context)
        // With attachToRoot set to true, the inflated views become children of this
        // ConstraintLayout rather than a separate root.
        binding = DataBindingUtil.inflate<StoreItemVerticalBinding>(inflater, R.layout.store_item_vertical, this, true)
    }


    private fun setupClickListener() {
        setOnClickListener { v ->
            onItemClick(this, v)
        }
    }

    /**
     * Shows the tag first, then checks again after layout because the text layout and line count
     * exist only once the view is measured.
     */
    private fun setTvTagVisibility(tvTag: TextView) {
        tvTag.visibility = VISIBLE
        tvTag.post {
            try {
                // The tag is hidden only when it is limited to one line and that line is cut with
                // an ellipsis. If the layout is still null, the exception is logged and the tag
                // stays visible.
                if (tvTag.layout.getEllipsisCount(tvTag.lineCount - 1) > 0 && tvTag.maxLines == 1) {
                    tvTag.visibility = GONE
                }
            } catch (e: Exception) {
                XlogUtils.logException(e)
            }
        }

    }

    /**
     * Index 0 gets no top padding and every later row gets 12dp, so the first row sits flush with
     * the top of the list. All fields are stored before any null check, so a null item still
     * replaces the stored values.
     */
    fun bind(item: StoreItem?, pageName: String?, listName: String?, rank: Int, index: Int) {
        if (index != 0) {
            setPadding(16.dipIntToPx(), 12.dipIntToPx(), 16.dipIntToPx(), 0)
        } else {
            setPadding(16.dipIntToPx(), 0, 16.dipIntToPx(), 0)
        }
        this.index = index
        this.pageName = pageName
        this.listName = listName
        this.rank = rank
        this.item = item
        if (item != null) {
            binding?.coverImage?.let { coverImg ->
                coverImg.loadImage(item.coverWap, R.drawable.ic_album_level_speech, R.drawable.ic_album_level_speech)
            }
            TextViewUtils.setStringIfNotEmpty(binding?.tvBookName, item.bookName)
            if (!TextUtils.isEmpty(item.introduction)) {
                TextViewUtils.setStringIfNotEmpty(binding?.tvIntroduction, item.introduction)
                binding?.tvIntroduction?.visibility = VISIBLE
            } else {
                binding?.tvIntroduction?.visibility = GONE
            }
            var tagStr = ""
            // A null count is formatted as 0 and uses the singular string together with 1. For
            // example, 5 uses the plural string and 1 uses the singular one.
            if (item.chapterCount == null || item.chapterCount!! < 2) {
                tagStr =
                    String.format(
                        java.util.Locale.ENGLISH,
                        context.resources.getString(R.string.str_episode),
                        item.chapterCount ?: 0
                    )
            } else {
                tagStr = String.format(
                    java.util.Locale.ENGLISH,
                    context.resources.getString(R.string.str_episodes),
                    item.chapterCount
                )
            }
            TextViewUtils.setStringIfNotEmpty(binding?.tvEpisodes, tagStr)
            // Posting waits until tvEpisodes has been measured, so that addTagViews can subtract
            // its real width.
            binding?.tvEpisodes?.post {
                addTagViews(item, this)
            }
            // TextView line heights can only be set this way from API 28 onward, so older devices
            // keep the heights defined in the layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                binding?.tvIntroduction?.lineHeight = DisplayUtils.dip2px(context, 17)
                binding?.tvBookName?.lineHeight = DisplayUtils.dip2px(context, 19)

            }
            // The badge appears only when the corner has a non-empty name. Type 4 always uses a
            // fixed drawable and text colour, and any other type needs a non-empty colour string.
            if (item.corner != null && item.corner?.name != null && item.corner?.name!!.isNotEmpty()) {
                if (item.corner?.cornerType == 4) {
                    binding?.tvCorner?.background =
                        AppCompatResources.getDrawable(context, R.drawable.applovin_creative_debugger_report_ad_rounded_button)
                    binding?.tvCorner?.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.store_corner_vip_text
                        )
                    )
                    TextViewUtils.setStringIfNotEmpty(binding?.tvCorner, item.corner?.name)
                    binding?.tvCorner?.visibility = VISIBLE
                } else {
                    // 当 item.corner?.color 不为 null 时执行
                    item.corner?.color?.let { color ->
                        if (color.isNotEmpty()) {
                            val drawable = GradientDrawable()
                            if (LayoutDirectionUtils.isRtl()) {
                                // The two rounded radii, 6.3dp and 4dp, swap sides between RTL and
                                // LTR, so the badge mirrors with the layout direction.
                                drawable.setCornerRadii(
                                    LayoutDirectionUtils.cornerRadii(
                                        6.3f.dpToPx(), 0f, 0f, 4f.dpToPx()
                                    )
                                )
                            } else {
                                drawable.setCornerRadii(
                                    LayoutDirectionUtils.cornerRadii(
                                        0f, 6.3f.dpToPx(), 4f.dpToPx(), 0f
                                    )
                                )
                            }
                            // Color.parseColor accepts #RRGGBB, #AARRGGBB or a named colour. Any
                            // other string leaves the drawable's colour unset.
                            runCatching { drawable.setColor(Color.parseColor(item.corner?.color)) }
                            binding?.tvCorner?.background = drawable
                            binding?.tvCorner?.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                            )
                            TextViewUtils.setStringIfNotEmpty(binding?.tvCorner, item.corner?.name)
                            binding?.tvCorner?.visibility = VISIBLE
                        } else {
                            binding?.tvCorner?.visibility = GONE
                        }
                    } ?: run {
                        binding?.tvCorner?.visibility = GONE
                    }
                }
            } else {
                binding?.tvCorner?.visibility = GONE
            }
        }

    }

    fun init() {
        inflateBinding()
        setupClickListener()
    }

    companion object {

        /**
         * Does nothing when the item has no tags or the title view is missing. The available width
         * starts from spanCount times three, then subtracts a fixed 109dp, the title's start
         * margin, the episode label's end margin and the episode label's measured width.
         */
        fun addTagViews(item: StoreItem, storeItemVerticalView: StoreItemVerticalView) {
            if (!ListUtils.isEmpty(item.tags) && storeItemVerticalView.binding?.tvBookName != null) {
                val layoutWidth =
                    storeItemVerticalView.spanCount * 3 - 109.dipIntToPx() - (storeItemVerticalView.binding?.tvBookName?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart.let {
                        it ?: 0
                    } - (storeItemVerticalView.binding?.tvEpisodes?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd.let {
                        it ?: 0
                    } - (storeItemVerticalView.binding?.tvEpisodes?.width ?: 0)
                // Each tag is sized as 16dp of padding plus its text width. For example, at
                // density 2 a 60px text gives 32 + 60 = 92px.
                val padding = (16 * storeItemVerticalView.resources.displayMetrics.density).toInt()
                val maxLines = 3

                item.tags!!.let { tags ->
                    var currentLineWidth = 0
                    var linesPainted = 0

                    val tagPaint = android.graphics.Paint()

                    for (tag in tags) {
                        // linesPainted goes up once for each tag that is added, so at most three
                        // tags are shown whatever their widths.
                        if (linesPainted >= maxLines) break;

                        val tvTag =
                            LayoutInflater.from(storeItemVerticalView.context).inflate(R.layout.store_item_tag, null) as TextView

                        tagPaint.textSize = tvTag.textSize
                        val tagWidth = (padding + tagPaint.measureText(tag)).toInt()
                        tvTag.text = tag

                        currentLineWidth += tagWidth
                        // A tag that would push the running width past the limit has its width
                        // taken back out and is skipped, so a later, narrower tag can still fit.
                        if (currentLineWidth > layoutWidth) {
                            currentLineWidth -= tagWidth
                            continue
                        }

                        storeItemVerticalView.binding?.tagLayout?.addView(tvTag)
                        linesPainted++
                    }
                }
            }
        }

        /**
         * The listener gets called only when both an item and a listener exist. It receives the
         * fixed "topic_vertical" label, with rank and index passed as strings.
         */
        fun onItemClick(storeItemVerticalView: StoreItemVerticalView, view: View) {
            if (storeItemVerticalView.item != null && storeItemVerticalView.clickListener != null) {
                storeItemVerticalView.clickListener?.onItemClick(
                    "topic_vertical", storeItemVerticalView.item!!, storeItemVerticalView.bookId!!,storeItemVerticalView.moduleName!!,storeItemVerticalView.position!!,storeItemVerticalView.pageName!!,storeItemVerticalView.listName!!,"${storeItemVerticalView.rank}","${storeItemVerticalView.index}"
                )
            }
            // Click tracking runs on every click, even when the listener is not called.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }
}
