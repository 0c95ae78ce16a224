/*
 * Shows one fixed-width watch-history card: a cover image, a book name, an episode progress bar
 * with text, and an optional corner label. Every constructor calls initialize, which sizes the
 * view, inflates the data-binding layout into it and installs the click handler. bindItem stores
 * the list and position, then fills every part of the card from the chosen StoreItem.
 * updateReadProgress redraws only the progress bar and episode text, and it works only after
 * bindItem has set item. A click forwards the bound item and its position, as a string, to the
 * listener.
 */
package com.obvenor.drama.view.store

import app.dimen.DimenUtils as DimensionUtil
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import app.util3.dpToPx
import app.util3.setStringIfNotEmpty
import app.binding.UniqueIdProvider
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lib.data.StoreItem
import com.lib.data.UpdateWatchHistory
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.StoreItemWatchHistoryV2Binding
import app.transform.loadImage
import listener.ItemClickListener
import java.util.Locale

class StoreItemWatchHistoryViewV2 : ConstraintLayout, UniqueIdProvider{
    /**
     * Stays null until initView inflates the layout, so every use goes through a safe call.
     */
    private var binding: StoreItemWatchHistoryV2Binding? = null
    private var item: StoreItem? = null
    private var position = 0
    private var itemList: List<StoreItem>? = null
    private var hostContext: Context? = null
    private var clickListener : ItemClickListener? = null
    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        initialize()
    }

    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i) {
        initialize()
    }

    /**
     * Only this constructor sets clickListener; with the other constructors a click still reaches
     * the analytics tracker but no listener.
     */
    constructor(context: Context, clickListener: ItemClickListener?) : super(context) {
        initialize()
        this.hostContext = context
        this.clickListener = clickListener
    }

    private fun initView() {
        // The card is 5 + 104 = 109 dp wide, converted to pixels. Both progress-bar calculations
        // use the same 109 dp as the width of a full bar.
        val layoutParams = LayoutParams((5 + 104).dipIntToPx(), ConstraintLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.rightMargin = DimensionUtil.dip2px(context, 8)
        setLayoutParams(layoutParams)
        // attachToParent is true, so the inflated layout becomes a child of this view.
        binding =
            DataBindingUtil.inflate(
                LayoutInflater.from(
                    context
                ),
                R.layout.store_item_watch_history_v2, this, true
            )
    }

    private fun setupClickListener() {
        // With no item bound, nothing is forwarded, but the click is still tracked.
        setOnClickListener { view ->
            item?.let { clickListener?.onItemClick(it, "$position") }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    @SuppressLint("StringFormatInvalid")
    fun updateReadProgress(update: UpdateWatchHistory) {
        // Returns without any change when no item is bound or the item has no chapterCount.
        val i =
            item?.chapterCount?.toInt() ?: return
        // chapterIndex is zero-based, so the text and the bar below both use j + 1.
        val j = update.chapterIndex
        val k = i
        val formattedCurrent: String =
            java.lang.String.format(
                Locale.ENGLISH,
                context.getString(R.string.total_episode), j + 1
            )
        val formattedTotal: String =
            java.lang.String.format(Locale.ENGLISH, context.getString(R.string.ep), k)

        //Set progress Width
        val widthProgress: Int = if (k > 0) (105 + 4).dipIntToPx() * (j + 1) / k else 0
        // The bar width is 109 dp in pixels × (j + 1) / k, using integer division that truncates.
        // For example, chapterIndex 4 of 20 chapters gives 5/20, a quarter of the bar. A chapter
        // count of 0 gives width 0.
        binding?.progressView?.let { progressView ->
            val layoutParams = progressView.layoutParams
            layoutParams.width = widthProgress
            progressView.layoutParams = layoutParams
        }

        //Set total episode
        binding?.episodeText?.text = Html.fromHtml("$formattedCurrent $formattedTotal")
    }

    /**
     * Returns an empty string when no item is bound.
     */
    fun getName(): String {
        return item?.bookName ?: ""
    }

    /**
     * Returns the bound book's id, or an empty string before bindItem runs.
     */
    override val uniqueId: String
        get() {
            return item?.bookId ?: ""
        }

    @SuppressLint("StringFormatInvalid")
    fun bindItem(infoList: List<StoreItem>, position: Int) {
        // position must be a valid index into infoList, otherwise indexing throws before any state
        // is stored.
        item = infoList[position]
        itemList = infoList
        this.position =
            position
        val item = item ?: return
        // The mask is hidden first so that it appears only after this cover loads successfully;
        // otherwise a reused card could keep the mask from its previous item.
        binding?.coverMask?.visibility = GONE
        binding?.coverImage?.loadImage(
            item.coverWap,
            listener = object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide carry on with its normal failure handling.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    binding?.coverMask?.visibility = VISIBLE
                    return false
                }
            }
        )
        binding?.bookNameText.setStringIfNotEmpty(
            item.bookName
        )
        // When chapterCount is null, the progress bar and episode text keep whatever values they
        // had before.
        val k =
            item.chapterCount?.toInt()
        if (k != null) {
            // recentlyCount is used as a one-based count without adding 1, and it defaults to 1
            // when missing. For example, 3 of 12 chapters gives a bar 109 dp × 3 / 12 wide.
            val j = item.recentlyCount ?: 1
            val formattedCurrent: String =
                java.lang.String.format(
                    Locale.ENGLISH,
                    context.getString(R.string.total_episode), j
                )
            val formattedTotal: String =
                java.lang.String.format(Locale.ENGLISH, context.getString(R.string.ep), k)

            //Set progress Width
            val widthProgress: Int = if (k > 0) (105 + 4).dipIntToPx() * j / k else 0
            binding?.progressView?.let { progressView ->
                val layoutParams = progressView.layoutParams
                layoutParams.width = widthProgress
                progressView.layoutParams = layoutParams
            }

            //Set total episode
            binding?.episodeText?.text = Html.fromHtml("$formattedCurrent $formattedTotal")
        }


        // The label appears only when the corner has a non-empty name. cornerType 4 uses fixed
        // drawables; any other type needs a non-empty color string; in every other case the label
        // is hidden.
        if (item.corner != null && item.corner?.name != null && (item.corner?.name?.length ?: 0) > 0) {
            if (item.corner?.cornerType != null && item.corner?.cornerType == 4) {
                binding?.cornerText?.background = AppCompatResources.getDrawable(context, R.drawable.mark_shappe)
                binding?.cornerText?.setTextColor(ContextCompat.getColor(context, R.color.white_50))
                binding?.cornerText.setStringIfNotEmpty(item.corner?.name)
                binding?.cornerText?.visibility = VISIBLE
                binding?.cornerText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    context.getDrawable(R.drawable.mark_shappe_bg), null, null, null
                )
                binding?.cornerText?.compoundDrawablePadding = 2.dipIntToPx()
            } else if (item.corner?.color != null && (item.corner?.color?.length ?: 0) > 0) {
                // Clears any leading icon left by the cornerType 4 branch when this view was bound
                // earlier.
                binding?.cornerText?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, null, null
                )
                val drawable = GradientDrawable()
                // Rounded corners sit on the trailing side of the label
                if (ThemeHelper.instance.isRtlLayout()) {
                    drawable.cornerRadii = ThemeHelper.instance.createCornerRadii(
                        dpToPx(2F),0f,0f,dpToPx(2F)
                    )
                } else {
                    drawable.cornerRadii = ThemeHelper.instance.createCornerRadii(
                        0f, dpToPx(2f), dpToPx(2f), 0f
                    )
                }
                // Color.parseColor throws on a string it cannot parse. runCatching keeps that from
                // ending the bind, and the drawable is then used without a fill color.
                runCatching { drawable.setColor(Color.parseColor(item.corner?.color)) }
                binding?.cornerText?.background = drawable
                binding?.cornerText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                binding?.cornerText.setStringIfNotEmpty(item.corner?.name)
                binding?.cornerText?.visibility = VISIBLE
            } else {
                binding?.cornerText?.visibility = GONE
            }
        } else {
            binding?.cornerText?.visibility = GONE
        }
    }

    /**
     * Every constructor calls this. The layout must be inflated before the click handler is set,
     * and both must happen before bindItem can fill the card.
     */
    fun initialize() {
        initView()
        setupClickListener()
    }
}
