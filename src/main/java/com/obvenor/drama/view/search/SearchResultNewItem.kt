/*
 * Builds a search result row in code. bind stores the position and video, then fills the texts and
 * cover. The click listener set up in init reads those stored values, so a tap reports the row's
 * latest binding with the SEARCH source.
 */
package com.obvenor.drama.view.search

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dimen.DimenUtils as DensityUtil
import callback.SearchItemListener
import com.bumptech.glide.Glide
import com.lib.data.SearchVideo
import com.obvenor.drama.activity.SearchModel
import com.obvenor.drama.utils.setThrottledClickListener

/**
 * One search result row (cover, name, protagonist, introduction); a tap reports it from SEARCH.
 */
class SearchResultNewItem(context: Context, private val listener: SearchItemListener?) : LinearLayout(context) {
    private val coverView = ImageView(context)
    private val nameView = TextView(context)
    private val protagonistView = TextView(context)
    private val introView = TextView(context)
    /**
     * Last bound values, read by the click listener; null until the first bind.
     */
    private var video: SearchVideo? = null
    private var position: Int = 0

    init {
        orientation = HORIZONTAL
        // RecyclerView layout params whose 16dp bottom margin spaces the rows apart.
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = DensityUtil.dipToPx(context, 16)
        }
        coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Fixed 67×90dp cover, cropped to fill.
        addView(coverView, LayoutParams(DensityUtil.dipToPx(context, 67), DensityUtil.dipToPx(context, 90)))
        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        nameView.maxLines = 2
        nameView.ellipsize = TextUtils.TruncateAt.END
        protagonistView.maxLines = 1
        protagonistView.ellipsize = TextUtils.TruncateAt.END
        introView.maxLines = 2
        introView.ellipsize = TextUtils.TruncateAt.END
        texts.addView(nameView)
        texts.addView(protagonistView)
        texts.addView(introView)
        // Width 0 with weight 1 gives the texts the space to the right of the cover.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = DensityUtil.dipToPx(context, 12)
        })
        // A tap before the first bind has no video and is ignored.
        setThrottledClickListener { video?.let { listener?.onItemClick(position, it, SearchModel.SEARCH) } }
    }

    fun bind(position: Int, video: SearchVideo) {
        // Stored so a tap on a recycled row reports its current item, not the one it showed
        // before.
        this.position = position
        this.video = video
        nameView.text = video.bookName
        // Empty text hides its view instead of leaving a blank line.
        protagonistView.text = video.protagonist
        protagonistView.visibility = if (video.protagonist.isNotEmpty()) VISIBLE else GONE
        introView.text = video.introduction
        introView.visibility = if (video.introduction.isNotEmpty()) VISIBLE else GONE
        // Glide replaces any earlier request on the same view, so a recycled row doesn't later
        // show the previous cover.
        Glide.with(context).load(video.cover).into(coverView)
    }
}
