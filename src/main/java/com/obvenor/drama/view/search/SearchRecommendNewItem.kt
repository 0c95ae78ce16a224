/*
 * Renders one "you might like" search result card with a cover, a name, a protagonist line and
 * tags, and forwards taps to a SearchItemListener. bind stores the position and video that the
 * throttled click handler later passes to onItemClick with SearchModel.RECOMMEND, so a tap before
 * bind does nothing. Each bind also hooks the cover's visibility tracking, which sends two
 * SensorLog reports whenever its callback reports the cover as visible. The companion's helpers
 * take the item explicitly and read its context as a SearchActivity to get the current keyword.
 */
package com.obvenor.drama.view.search

import com.bumptech.glide.load.resource.bitmap.CenterCrop as CenterCropTransform
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundCornerTransform
import app.constants.StringConstants
import app.dimen.DimenUtils as DensityUtil
import app.util3.ScreenUtils
import app.util3.TagLayoutHelper
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lib.data.SearchVideo
import com.obvenor.drama.R
import com.obvenor.drama.activity.SearchActivity
import com.obvenor.drama.activity.SearchModel
import com.obvenor.drama.databinding.ItemSearchRecommendNewBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.utils.trackVisibilityChange
import callback.SearchItemListener

class SearchRecommendNewItem : ConstraintLayout {
    private val binding: ItemSearchRecommendNewBinding
    /**
     * May be null, in which case clicks are dropped.
     */
    val listener: SearchItemListener?
    private var video: SearchVideo? = null
    private var position: Int = 0

    /**
     * Built in code only; the item sets its own layout params instead of taking them from the
     * parent.
     */
    constructor(context: Context, listener: SearchItemListener?) : super(context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_search_recommend_new, this, true)
        this.listener = listener
        applyLayoutParams()
        bindClick()
    }

    /**
     * Full parent width, content height and a 16 dipToPx gap below each card.
     */
    private fun applyLayoutParams() {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        params.bottomMargin = DensityUtil.dipToPx(context, 16)
        layoutParams = params
    }

    private fun bindClick() {
        setThrottledClickListener { notifyItemClick(this) }
    }

    fun bind(position: Int, video: SearchVideo) {
        this.position = position
        this.video = video

        // One drawable serves as both the placeholder and the error image, picked by the current
        // theme.
        val placeholder = if (ThemeHelper.isDarkMode())
            R.mipmap.ic_placeholder_search_drama
        else
            R.mipmap.ic_placeholder_drama

        // Center crop runs before the 4 dipToPx rounded corners, so the corners are cut from the
        // cropped image.
        Glide.with(context)
            .load(video.cover)
            .apply(
                RequestOptions()
                    .transforms(CenterCropTransform(), RoundCornerTransform(DensityUtil.dipToPx(context, 4)))
            )
            .placeholder(placeholder)
            .error(placeholder)
            .into(binding.ivCover)
        // Called on each bind; the lambda captures this call's video and position for the report.
        binding.ivCover.trackVisibilityChange(null, true) { view, hasFocus -> trackFocusChange(this, video, position, view, hasFocus) }

        // Both branches set visibility, so rebinding with a different video never leaves a stale
        // name shown.
        if (video.bookName.isNotEmpty()) {
            binding.tvName.text = video.bookName
            binding.tvName.visibility = VISIBLE
        } else {
            binding.tvName.visibility = GONE
        }

        if (video.protagonist.isNotEmpty()) {
            binding.tvProtagonist.text = video.protagonist
            binding.tvProtagonist.visibility = VISIBLE
        } else {
            binding.tvProtagonist.visibility = GONE
        }

        if (!video.tagNames.isNullOrEmpty()) {
            val maxLine = 3
            val maxLineEms = 0
            // Width left for the tags beside the cover and the name margins
            val tagLayoutWidth = ScreenUtils.getRealWidth() - 67.dipIntToPx() -
                    ((binding.ivCover.layoutParams as? MarginLayoutParams)?.marginStart ?: 0) -
                    ((binding.tvName.layoutParams as? MarginLayoutParams)?.marginStart ?: 0) -
                    ((binding.tvName.layoutParams as? MarginLayoutParams)?.marginEnd ?: 0)
            // maxLine (3) goes in as maxTagCount and maxLineEms (0) as paddingReserve; null tag
            // names or a null connect key fall back to empty values.
            TagLayoutHelper(
                binding.tagLayout,
                width = tagLayoutWidth,
                maxTagCount = maxLine,
                paddingReserve = maxLineEms
            ).layoutTags(
                video.tagNames ?: emptyList(),
                video.markNamesConnectKey ?: "")
            binding.tagLayout.visibility = VISIBLE
        } else {
            binding.tagLayout.visibility = GONE
        }
    }

    companion object {
        /**
         * Returns early when the view is reported hidden, so only appearances are logged. Requires
         * the item's context to be a SearchActivity, since the cast throws otherwise. The keyword
         * is trimmed before being sent.
         */
        private fun trackFocusChange(item: SearchRecommendNewItem, video: SearchVideo, position: Int, v: View, visible: Boolean) {
            if (!visible) return
            SensorLog.getInstance().reportForDefaults(
                "search_result",
                "you_might_like",
                (item.context as SearchActivity).getSearchKeyword().trim(),
                video.bookId,
                position,
                "",
                "",
                "",
                "",
                "ssym_ssjg_cnxh",
                "搜索页面搜索结果猜你喜欢"
            )
            SensorLog.getInstance().logSearchItemClick(
                "search_home",
                StringConstants.searchResultKey,
                video.bookId,
                video.bookName,
                "",
                "",
                "",
                false,
                false,
                "",
                0,
                false,
                "ssym",
                "搜索页面",
                "ssjg_cnxh",
                "搜索结果猜你喜欢",
                null,
                null,
                "gjc",
                (item.context as SearchActivity).getSearchKeyword().trim(),
                0,
                "ssym_ssjg_cnxh",
                "搜索页面搜索结果猜你喜欢",
                video.bookId,
                video.bookName,
                position,
                "",
                "",
                "",
                "",
                "",
                false,
                (item.context as SearchActivity).getSearchKeyword().trim(),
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
                video.algorithmRecomDot ?: ""
            )
        }

        /**
         * Nothing happens until bind has set a video; position is the value from the last bind.
         */
        private fun notifyItemClick(item: SearchRecommendNewItem) {
            item.video?.let {
                item.listener?.onItemClick(item.position, it, SearchModel.RECOMMEND)
            }
        }
    }
}
