/*
 * Fills the album introduction header with the description, optional level badges and hint, and
 * one row of tag chips. bindData is the single entry point and resets each section on every call.
 * It reads ChapterInfo first and falls back to AlbumToDetailTagData for the tags and book/chapter
 * fields. Tag chips are built in code, measured, and kept only while they fit the screen width.
 * The names of the kept tags are then posted on RxBus.
 */
package com.obvenor.drama.view.albumdetail

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.lib.data.AlbumToDetailTagData
import com.lib.data.ChapterInfo
import com.lib.data.TagVo
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewIntrodutionHeaderBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.view.albumdetail.level.AlbumLevelType
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import config.AppConfig
import app.dimen.DimenUtils as DimensionUtils
import app.util3.ScreenUtils
import app.util3.ThemeHelper

class AlbumIntroductionHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set once in init. Inflating with attachToRoot true adds the layout as this view's child, and
     * every later access uses safe calls.
     */
    var binding: ViewIntrodutionHeaderBinding? = null

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_introdution_header,
            this,
            true
        )
    }

    fun bindData(
        introduction: String, chapterInfo: ChapterInfo?, seriesData: AlbumToDetailTagData?,
        gamificationForetastLevels: List<AlbumLevelType>?, gamificationForetastHint: String?
    ) {
        // An empty introduction shows the drama_album_no_desc string instead.
        binding?.tvIntroduction?.text = introduction.ifEmpty {
            context.getString(R.string.drama_album_no_desc)
        }

        if (gamificationForetastLevels.isNullOrEmpty()) {
            binding?.levelContainer?.visibility = GONE
        } else {
            binding?.levelContainer?.visibility = VISIBLE
            binding?.levelContainer?.setData(gamificationForetastLevels)
        }

        // The hint is shown whenever it is non-empty, whether or not any levels are shown.
        if (gamificationForetastHint != null && gamificationForetastHint.isNotEmpty()) {
            binding?.tvLevelHint?.visibility = VISIBLE
            binding?.tvLevelHint?.text = gamificationForetastHint
        } else {
            binding?.tvLevelHint?.visibility = GONE
        }

        // Collects the names of the chips actually placed. It stays empty when tags are disabled,
        // absent or all too wide.
        val tagIds = mutableListOf<String>()
        // Entries are not trimmed, so "A, DETAIL_POP" does not match and hides the tags.
        val configList = AppConfig.configString.split(",")
        if (configList.contains("DETAIL_POP")) {
            val list: List<TagVo>? = when {
                // Chapter tags win only when non-empty, with nulls dropped. Otherwise the series
                // tags are used whenever seriesData exists, even if chapterInfo was given.
                chapterInfo != null && !chapterInfo.tagV3s.isNullOrEmpty() -> chapterInfo.tagV3s!!.filterNotNull()
                seriesData != null -> seriesData.tagV3s
                else -> null
            }

            // Each field falls back on its own, so bookId may come from chapterInfo while bookName
            // comes from seriesData. Missing values become empty strings.
            val bookId = chapterInfo?.bookId ?: seriesData?.bookId ?: ""
            val bookName = chapterInfo?.bookName ?: seriesData?.bookName ?: ""
            val chapterId = chapterInfo?.chapterId ?: seriesData?.chapterId ?: ""
            val chapterIndex =
                chapterInfo?.chapterIndex?.toString() ?: seriesData?.chapterIndex?.toString() ?: ""

            if (list.isNullOrEmpty()) {
                binding?.tagContainer?.isVisible = false
            } else {
                // Clearing first stops repeated bindData calls from stacking chips.
                binding?.tagContainer?.removeAllViews()
                // If the container is missing, bindData returns here and the RxBus event below is
                // never posted.
                val container = binding?.tagContainer ?: return
                // Example: a real width of 1080 px at density 3 gives 1080 - 96 = 984 px.
                val containerWidth = ScreenUtils.getRealWidth() - DimensionUtils.dipIntToPx(32)
                var currentWidth = 0
                var visibleCount = 0
                list.forEach {
                    // The English name is used for the tag page, analytics and tagIds. The chip
                    // text always shows tagName.
                    val tagEnName = it.tagEnName ?: it.tagName

                    val tagView = LinearLayout(context)
                    tagView.orientation = LinearLayout.HORIZONTAL
                    tagView.background = ContextCompat.getDrawable(context, R.drawable.bg_drama_albumdetail_explain_source_tag)
                    tagView.layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Captures this tag and the resolved book/chapter fields, so each chip opens
                    // its own tag page with source doubleCard.
                    tagView.setOnClickListener { view ->
                        JumpUtils.openTag(
                            context,
                            it.tagName,
                            it.tagId.toString(),
                            bookId,
                            "doubleCard",
                            tagEnName
                        )
                        // 简介弹窗内-标签点击事件
                        SensorLog.getLazyInstance().logEvent(
                            eventName = "introduction_pop",
                            action = "点击标签名",
                            bookId = bookId,
                            bookName = bookName,
                            chapterId = chapterId,
                            chapterIndex = chapterIndex,
                            tagName = tagEnName,
                            isTagClick = true
                        )
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                    val tagNameText = TextView(context)
                    tagNameText.includeFontPadding = false
                    tagNameText.text = it.tagName
                    tagNameText.setTextColor(tagNameText.resources.getColor(R.color.album_tag_text))
                    tagNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    val txtParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // In RTL the 6 dp gap moves from the left of the text to its right.
                    if (ThemeHelper.isRtlLayout()) {
                        txtParams.rightMargin = DimensionUtils.dipIntToPx(6)
                    } else {
                        txtParams.leftMargin = DimensionUtils.dipIntToPx(6)
                    }
                    txtParams.gravity = Gravity.CENTER
                    tagNameText.layoutParams = txtParams
                    tagView.addView(tagNameText)

                    val enterView = ImageView(context)
                    enterView.setImageResource(R.drawable.ic_drama_common_arrow_right)
                    enterView.setColorFilter(
                        enterView.resources.getColor(R.color.album_tag_arrow_tint),
                        PorterDuff.Mode.SRC_IN
                    )
                    val ivParams = LinearLayout.LayoutParams(
                        DimensionUtils.dipIntToPx(4),
                        DimensionUtils.dipIntToPx(7)
                    )
                    // In RTL the arrow is mirrored and its 6 and 3 dp margins swap sides.
                    if (ThemeHelper.isRtlLayout()) {
                        ivParams.leftMargin = DimensionUtils.dipIntToPx(6)
                        ivParams.rightMargin = DimensionUtils.dipIntToPx(3)
                        enterView.scaleX = -1f
                    } else {
                        ivParams.leftMargin = DimensionUtils.dipIntToPx(3)
                        ivParams.rightMargin = DimensionUtils.dipIntToPx(6)
                        enterView.scaleX = 1f
                    }
                    ivParams.gravity = Gravity.CENTER_VERTICAL
                    enterView.layoutParams = ivParams
                    tagView.addView(enterView)

                    tagView.measure(
                        MeasureSpec.UNSPECIFIED,
                        MeasureSpec.UNSPECIFIED
                    )
                    // Only add tags that still fit into the remaining width
                    val width = tagView.measuredWidth + DimensionUtils.dipIntToPx(6)
                    // A chip that does not fit is skipped, but the loop continues, so a later,
                    // shorter chip can still fill the gap. For example, with 984 px free, chips of
                    // 600 and 500 px place only the first, and a following 300 px chip still fits
                    // in the remaining 384 px.
                    if (width <= containerWidth - currentWidth) {
                        tagIds.add(tagEnName ?: "")
                        currentWidth += width
                        visibleCount++
                        container.addView(tagView)
                    }
                }
                // The container is hidden when every chip was too wide.
                binding?.tagContainer?.isVisible = visibleCount > 0
            }
        } else {
            binding?.tagContainer?.isVisible = false
        }
        // Posted on every call that reaches this point, with an empty list when tags are off or
        // absent.
        RxBus.getDefault().post(BusEvent(10105, tagIds))
    }
}
