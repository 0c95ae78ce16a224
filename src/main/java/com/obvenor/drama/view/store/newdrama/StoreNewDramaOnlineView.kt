/*
 * Shows one newly released drama in a store list: its cover, name, play count, introduction,
 * episode count, shelf date and either a ranking tag or a row of genre tags. A parent creates it
 * with the six-argument constructor, which stores the tracking values, then calls bind for each
 * item. bind stores the item and its list position, fills the views, and passes the ranking and
 * tag data to bindTags. Row clicks send the stored item and positions to the supplied listener,
 * while taps on the ranking tag log an event through reportIndexDiscover and open the rank page.
 */
package com.obvenor.drama.view.store.newdrama

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.lib.data.RankVo
import com.lib.data.StoreItem
import com.obvenor.drama.R
import com.obvenor.drama.databinding.StoreNewDramaOnlineBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import app.dimen.DimenUtils as DimenHelper
import app.transform.loadImage
import listener.ItemClickListener
import app.util3.BitmapHelper
import app.util3.DatePatternFormatter
import android.text.TextUtils as StringUtil
import app.util3.TagLayoutHelper
import app.util3.TextViewUtils
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import java.util.Locale

class StoreNewDramaOnlineView : ConstraintLayout {
    /**
     * Set only by the six-argument constructor, and bind dereferences it with !! to load the
     * episode strings.
     */
    private var hostContext: Context? = null
    private var channel: String? = null
    private var recType: String? = null
    private var posId: String? = null
    private var rankId: String? = null

    /**
     * Overwritten on every bind and sent, as a string, with row clicks.
     */
    @JvmField
    var index: Int = 0

    @JvmField
    var sectionName: String? = null

    private var sectionId: String? = null
    private var position: Int = 0


    /**
     * Holds the item from the latest bind, which may be null; both click handlers read it when a
     * tap happens, not when they are set up.
     */
    var storeItem: StoreItem? = null
        private set

    private val binding: StoreNewDramaOnlineBinding
    /**
     * Null for every constructor except the six-argument one, so with those constructors a tap on
     * the row does nothing.
     */
    private val itemClickListener: ItemClickListener?

    constructor(context: Context) : super(context) {
        this.binding = DataBindingUtil.inflate<StoreNewDramaOnlineBinding>(
            LayoutInflater.from(context),
            R.layout.store_new_drama_online, this, true
        )
        this.itemClickListener = null
        this.initView()
    }

    constructor(
        context: Context,
        channel: String?,
        recType: String?,
        posId: String?,
        rankId: String?,
        itemClickListener: ItemClickListener?
    ) : super(context) {
        this.binding = DataBindingUtil.inflate<StoreNewDramaOnlineBinding>(
            LayoutInflater.from(context),
            R.layout.store_new_drama_online, this, true
        )
        // initView runs before the fields below are assigned, which works because the click
        // lambdas read those fields only when tapped.
        this.initView()
        this.hostContext = context
        this.channel = channel
        this.recType = recType
        this.posId = posId
        this.rankId = rankId
        this.itemClickListener = itemClickListener
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.binding = DataBindingUtil.inflate<StoreNewDramaOnlineBinding>(
            LayoutInflater.from(context),
            R.layout.store_new_drama_online, this, true
        )
        this.itemClickListener = null
        this.initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        this.binding = DataBindingUtil.inflate<StoreNewDramaOnlineBinding>(
            LayoutInflater.from(context),
            R.layout.store_new_drama_online, this, true
        )
        this.itemClickListener = null
        this.initView()
    }

    private fun initView() {
        this.setupLayoutParams()
        this.bindClicks()
    }

    private fun bindClicks() {
        // The whole row is the click target; each null string is sent as an empty string, and
        // position and index are turned into strings.
        this.setThrottledClickListener {
            val item = storeItem
            if (item != null && itemClickListener != null) {
                itemClickListener.onItemClick(
                    "rec_new", item, channel ?: "",
                    recType ?: "", posId ?: "", sectionName ?: "", sectionId ?: "",
                    position.toString() + "",
                    index.toString() + ""
                )
            }
        }
        // The tag is only visible when the ranking has copy text, and a tap first logs the event,
        // then opens the rank page. This requires the view's context to be an Activity, and
        // rankType must parse with toInt.
        binding.tvTag.setThrottledClickListener {
            if (storeItem != null) {
                reportIndexDiscover(storeItem!!)
                storeItem?.rankVo?.let {
                    val type = it.rankType
                    if (type != null) {
                        JumpUtils.openRank(
                            context as Activity, type.toInt()
                        )
                    }
                }
            }
        }
    }

    /**
     * Fills the parent's width and wraps its height; a parent that adds the view with its own
     * layout params replaces these.
     */
    private fun setupLayoutParams() {
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Sends the event with a long list of positional arguments, mostly null. The shelf value is
     * read from tvShelfTime, so it matches the text bind displayed, "today" label included.
     */
    fun reportIndexDiscover(storeItem: StoreItem) {
        SensorLog.getLazyInstance().logEvent(
            "index_discover",
            null,
            "",
            storeItem.rankVo?.rankButtonName,
            storeItem.rankVo?.recCopy,
            storeItem.bookId,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            storeItem.contentPos,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            "new",
            recType,
            rankId?.toIntOrNull(), "新剧频道",
            "",
            "",
            null,
            "上架时间",
            binding.tvShelfTime.text.toString(),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            "online",
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )
    }


    fun bind(
        data: StoreItem?,
        sectionName: String?,
        sectionId: String?,
        position: Int,
        index: Int
    ) {
        // Padding is reapplied on every bind: 16dp on the sides, 12dp at the bottom, none on top.
        this.setPadding(
            dipIntToPx(16), 0, dipIntToPx(16), dipIntToPx(12)
        )
        this.index = index
        this.sectionName = sectionName
        this.sectionId = sectionId
        this.position = position
        this.storeItem = data
        // With null data the stored fields are still replaced, but the views keep whatever the
        // previous bind put in them.
        if (data != null) {
            // The placeholder and error image both follow the current dark or light theme.
            val placeholderRes =
                if (ThemeHelper.isDarkMode()) R.drawable.ic_boarding_book else R.drawable.ic_boarding_book_light
            binding.ivBookCover.loadImage(
                data.coverWap,
                placeholderRes,
                placeholderRes
            )
            TextViewUtils.setStringIfNotEmpty(binding.tvBookName, data.bookName)
            // Play count and introduction each hide their view when empty rather than showing
            // blank space.
            if (!StringUtil.isEmpty(data.playCount)) {
                binding.layoutPlayCount.visibility = View.VISIBLE
                TextViewUtils.setStringIfNotEmpty(binding.tvPlayCount, data.playCount)
            } else {
                binding.layoutPlayCount.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(data.introduction)) {
                binding.tvIntroduction.visibility = View.VISIBLE
                TextViewUtils.setStringIfNotEmpty(binding.tvIntroduction, data.introduction)
            } else {
                binding.tvIntroduction.visibility = View.GONE
            }
            val s: String
            // Counts under 2 use the singular string and higher counts use the plural string. For
            // example, null or 0 gives the singular form with 0, 1 gives the singular form with 1,
            // and 12 gives the plural form with 12.
            if ((data.chapterCount ?: 0) < 2) {
                s = String.format(
                    Locale.ENGLISH,
                    hostContext!!.resources.getString(R.string.ota_store_total_episode),
                    data.chapterCount ?: 0
                )
            } else {
                s = String.format(
                    Locale.ENGLISH,
                    hostContext!!.resources.getString(R.string.ota_store_total_men_episode),
                    data.chapterCount
                )
            }
            TextViewUtils.setStringIfNotEmpty(binding.tvEpisodeCount, s)
            // setLineHeight is only available from API 28, so older devices keep the line height
            // set in the layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                binding.tvIntroduction.setLineHeight(
                    DimenHelper.dp(
                        context,
                        17
                    )
                )
                binding.tvBookName.setLineHeight(
                    DimenHelper.dp(
                        context,
                        19
                    )
                )
            }

            // A missing, zero or negative shelf time gives null text, and the line below then
            // hides the view.
            val shelfTime = data.bookShelfTime?.takeIf { it > 0 }
            val displayTime = if (shelfTime != null) {
                val today = DatePatternFormatter.formatDate(System.currentTimeMillis())
                val dayStr = DatePatternFormatter.formatDate(shelfTime)
                // Today is matched by comparing the two dates formatted as strings. A shelf time
                // earlier today shows the "today" string, and any other day shows the formatted
                // date.
                if (today == dayStr) binding.tvShelfTime.context.getString(R.string.ota_video_upate_today) else dayStr
            } else null
            binding.tvShelfTime.text = displayTime
            binding.tvShelfTime.isVisible = !binding.tvShelfTime.text.isNullOrEmpty()

            bindTags(data.rankVo, data.tags, data.markNamesConnectKey)
        }
    }

    /**
     * Shows exactly one of the two tag views. A ranking with non-empty recCopy gets the green tag
     * with an arrow; otherwise the plain tag list is shown, or both views are hidden when there
     * are no tags.
     */
    fun bindTags(rankVo: RankVo?, tags: List<String>?, markNamesConnectKey: String?) {
        if (rankVo == null || rankVo.recCopy == null || rankVo.recCopy!!.length <= 0) {
            binding.tvTag.visibility = View.GONE
            if (tags.isNullOrEmpty()) {
                binding.tvTags.visibility = View.GONE
            } else {
                binding.tvTags.visibility = View.VISIBLE
                // The tag layout needs the view's measured width, which is only known after
                // layout, so it runs in a posted task. If the tags produce no text, the view is
                // hidden again.
                binding.tvTags.post {
                    val tagLayoutHelper = TagLayoutHelper(binding.tvTags, binding.tvTags.width)
                    tagLayoutHelper.layoutTags(tags, markNamesConnectKey ?: "")
                    if (binding.tvTags.text.isNullOrEmpty()) {
                        binding.tvTags.visibility = View.GONE
                    } else {
                        binding.tvTags.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            // In right-to-left layouts the arrow bitmap is rotated and placed at the start (left)
            // side. Otherwise the unrotated drawable goes on the right. In both cases the bounds
            // are set to the drawable's minimum size.
            if (ThemeHelper.isRtlLayout()) {
                val drawable = BitmapHelper.rotateBitmap(
                    BitmapFactory.decodeResource(
                        resources,
                        R.drawable.ic_tag_go
                    )
                ).let {
                    BitmapDrawable(resources, it).apply {
                        setBounds(0, 0, minimumWidth, minimumHeight)
                    }

                }
                binding.tvTag.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            } else {
                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_tag_go)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                binding.tvTag.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            binding.tvTag.compoundDrawablePadding = dipIntToPx(3)
            binding.tvTag.text = rankVo.recCopy
            binding.tvTag.setBackgroundResource(R.drawable.bg_survival_multi_installment)
            binding.tvTag.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_00C849
                )
            )
            binding.tvTag.visibility = View.VISIBLE
            // Hides the plain tag list so it is never shown alongside the ranking tag.
            binding.tvTags.visibility = View.GONE
        }
    }

}
