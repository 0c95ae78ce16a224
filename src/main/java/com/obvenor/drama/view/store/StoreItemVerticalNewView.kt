/*
 * A ConstraintLayout row that inflates a data-bound layout and fills it from a StoreItem: the
 * cover with a theme-dependent fallback drawable, the name, the play count, the introduction, an
 * episode-count string, a tag row and an optional corner label. Callers build it, usually through
 * the seven-argument constructor that supplies the ids, width and listener, then call bind for
 * each item. Clicks on the whole view go through the companion's onItemClicked. That method passes
 * the fields stored by the constructor and by bind to the ItemClickListener, then reports the
 * click to the Sensors Data auto-track helper.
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
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.databinding.DataBindingUtil
import app.transform.ImageLoader
import listener.ItemClickListener
import app.dimen.DimenUtils as ScreenUtils
import app.util3.ListUtils
import app.util3.SpannableTextUtils
import app.util3.TagLayoutHelper
import app.util3.TextViewUtils
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import app.util3.dpToPx
import com.lib.data.StoreItem
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.databinding.StoreItemVerticalNewBinding
import java.util.Locale
import com.obvenor.drama.R

class StoreItemVerticalNewView : ConstraintLayout {
    var itemContext: Context? = null
    private var bookId: String? = null
    private var position: String? = null
    private var moduleId: String? = null
    private var introduction: String? = null
    private var itemWidth: Int = 0
    private var columnCount: Int = 0
    private var clickListener: ItemClickListener? = null
    private var item: StoreItem? = null
    private var binding: StoreItemVerticalNewBinding? = null
    private var index = 0
    private var source: String? = null
    private var channel: String? = null
    private var rank = 0

    companion object {
        @JvmStatic
        fun onItemClicked(
            itemView: StoreItemVerticalNewView,
            view: View
        ) {
            // The listener is called only when both an item and a listener are set. In that case
            // bookId, position, moduleId, source and channel must all be non-null, or the !!
            // operators throw NullPointerException. Rank and index are sent as strings, so rank 3
            // becomes "3".
            if (itemView.item != null && itemView.clickListener != null) {
                itemView.clickListener!!.onItemClick(
                    "topic_vertical",
                    itemView.item!!,
                    itemView.bookId!!,
                    itemView.position!!,
                    itemView.moduleId!!,
                    itemView.source!!,
                    itemView.channel!!,
                    "" + itemView.rank,
                    "" + itemView.index
                )
            }
            // Tracking runs even when the listener was skipped.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(
        context: Context,
        bookId: String?,
        position: String?,
        moduleId: String?,
        itemWidth: Int,
        columnCount: Int,
        clickListener: ItemClickListener?
    ) : super(context) {
        // init runs before the fields are assigned. This order is fine because init only inflates
        // the layout and installs a click handler, and that handler reads the fields at click
        // time.
        init()
        this.itemContext = context
        this.bookId = bookId
        this.position = position
        this.moduleId = moduleId
        this.introduction = introduction
        this.itemWidth = itemWidth
        this.columnCount = columnCount
        this.clickListener = clickListener
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    fun init() {
        initBinding()
        bindClickListener()
    }

    private fun initBinding() {
        // Full width and wrap-content height are set before inflation. A parent that adds this
        // view with its own params replaces them.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // attachToRoot is true, so the layout's views become children of this view, and binding
        // keeps references to them.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.store_item_vertical_new,
            this,
            true
        )
    }

    private fun bindClickListener() {
        // The lambda captures this view rather than copying fields, so a click uses whatever the
        // latest bind stored.
        setOnClickListener { view ->
            StoreItemVerticalNewView.onItemClicked(
                this@StoreItemVerticalNewView,
                view
            )
        }
    }

    fun bind(item: StoreItem?, source: String?, channel: String?, rank: Int, index: Int) {
        // Both sides always get 16dp of padding. Only rows with a non-zero index get 12dp of top
        // padding, so the first row sits flush at the top.
        if (index != 0) {
            setPadding(dipIntToPx(16), dipIntToPx(12), dipIntToPx(16), 0)
        } else {
            setPadding(dipIntToPx(16), 0, dipIntToPx(16), 0)
        }
        this.index = index
        this.source = source
        this.channel = channel
        this.rank = rank
        this.item = item
        // The fields are stored before this return. A null item therefore makes later clicks skip
        // the listener, while the child views keep the previous item's content.
        if (item == null) {
            return
        }
        val errorResId: Int = if (ThemeHelper.isDarkMode()) {
            R.drawable.ic_store_vertical_default
        } else {
            R.drawable.ic_store_vertical_default_light
        }

        binding?.run {
            // The same theme-dependent drawable is passed as both drawable arguments of the load
            // call.
            errorResId.let { ImageLoader.load(l, item.coverWap, it, it) }
            TextViewUtils.setStringIfNotEmpty(l1, item.bookName)
            if (!SpannableTextUtils.isBlankOrNull(item.playCount)) {
                tyu.visibility = View.VISIBLE
                TextViewUtils.setStringIfNotEmpty(lop, item.playCount)
            } else {
                tyu.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(item.introduction)) {
                TextViewUtils.setStringIfNotEmpty(jkk, item.introduction)
                jkk.visibility = View.VISIBLE
            } else {
                jkk.visibility = View.GONE
            }
            // A null chapterCount counts as 0. For example, 1 selects store_item_episodes
            // formatted with 1, while 24 selects store_item_episodes_total with 24. Locale.ENGLISH
            // keeps the digits Western whatever the device locale is.
            if ((item.chapterCount ?: 0) < 2) {
                TextViewUtils.setStringIfNotEmpty(
                    aew,
                    String.format(
                        Locale.ENGLISH,
                        context.resources.getString(R.string.store_item_episodes),
                        item.chapterCount ?: 0
                    )
                )
            } else {
                TextViewUtils.setStringIfNotEmpty(
                    aew,
                    String.format(
                        Locale.ENGLISH,
                        context.resources.getString(R.string.store_item_episodes_total),
                        item.chapterCount
                    )
                )
            }
            if (!ListUtils.isEmpty(item.tags)) {
                // The width available for tags is three item widths minus a fixed 109dp, the start
                // margin of l1, the end margins of pop and aew, and aew's current measured width.
                // For example, with itemWidth 300px and density 1, that is 900 - 109 - margins -
                // aew.width.
                val tagHelper =
                    TagLayoutHelper(
                        pop,
                        itemWidth * 3 - dipIntToPx(109) - l1.marginStart - pop.marginEnd - aew.marginEnd - aew.width,
                        3,
                        0
                    )
                tagHelper.layoutTags(
                    item.tags!!,
                    item.markNamesConnectKey ?: ""
                )
                // pop is hidden when the tag helper left no text in it, for example when no tag
                // fit.
                if (pop.text.isNullOrEmpty()) {
                    pop.visibility = View.GONE
                } else {
                    pop.visibility = View.VISIBLE
                }
            } else {
                pop.visibility = View.GONE
            }
            // setLineHeight is only available from API 28
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On older APIs, the line heights from the layout XML stay in effect.
                jkk.lineHeight = ScreenUtils.toPx(context, 17)
                l1.lineHeight = ScreenUtils.toPx(context, 19)
            }

            // A corner label needs a non-empty name. Type 4 takes priority over any color.
            // Otherwise a non-empty color string is required, and in every other case the label is
            // hidden.
            if (item.corner != null && item.corner?.name != null && item.corner!!.name!!.isNotEmpty()) {
                if (item.corner != null && item.corner!!.cornerType != null && item.corner!!.cornerType == 4) {
                    // Corner type 4 uses a fixed drawable background
                    pos.background = AppCompatResources.getDrawable(context, R.drawable.bg_book_cover_vip_tag)
                    pos.setTextColor(ContextCompat.getColor(context, R.color.rank_corner_vip_text))
                    TextViewUtils.setStringIfNotEmpty(pos, item.corner?.name)
                    pos.visibility = View.VISIBLE
                } else if (item.corner != null && item.corner!!.color != null && item.corner!!.color!!.isNotEmpty()) {
                    val drawable = GradientDrawable()
                    // The 6.3dp and 4dp radii swap positions between the two branches, so the
                    // rounded corners mirror to the other side in right-to-left layouts.
                    if (ThemeHelper.isRtlLayout()) {
                        drawable.cornerRadii = ThemeHelper.cornerRadii(
                            dpToPx(6.3f),
                            0f,
                            0f,
                            dpToPx(4f)
                        )
                    } else {
                        drawable.cornerRadii = ThemeHelper.cornerRadii(
                            0f,
                            dpToPx(6.3f),
                            dpToPx(4f),
                            0f
                        )
                    }
                    // Color.parseColor throws IllegalArgumentException for unrecognised strings.
                    // runCatching swallows it, and the drawable is still applied, just without a
                    // fill color.
                    runCatching { drawable.setColor(Color.parseColor(item.corner?.color)) }
                    pos.background = drawable
                    pos.setTextColor(ContextCompat.getColor(context, R.color.store_corner_text))
                    TextViewUtils.setStringIfNotEmpty(pos, item.corner?.name)
                    pos.visibility = View.VISIBLE
                } else {
                    pos.visibility = View.GONE
                }
            } else {
                pos.visibility = View.GONE
            }
        }
    }

    // Hides the tag once its single line gets ellipsized
    private fun setTvTagVisibility(tvTag: TextView) {
        tvTag.visibility = View.VISIBLE
        // Posting defers the check until after pending layout, when tvTag.layout and lineCount
        // reflect the new text. Any exception, such as a layout that is still null, is logged
        // through XlogUtils instead of crashing.
        tvTag.post(Runnable {
            try {
                if (tvTag.layout.getEllipsisCount(tvTag.lineCount - 1) > 0
                    && tvTag.maxLines == 1
                ) {
                    tvTag.visibility = View.GONE
                }
            } catch (e: java.lang.Exception) {
                XlogUtils.logException(e)
            }
        })
    }

}
